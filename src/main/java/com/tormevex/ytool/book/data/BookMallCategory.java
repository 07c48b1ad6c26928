package com.tormevex.ytool.book.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * One row of the book mall: a category title, the category key that its books are queried by,
 * and the first books of the category.
 */
public class BookMallCategory implements Serializable {
    @Expose
    private String title;

    @Expose
    private String type;

    @Expose
    private List<Book> datas;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Book> getDatas() {
        return datas;
    }

    public void setDatas(List<Book> datas) {
        this.datas = datas;
    }
}
