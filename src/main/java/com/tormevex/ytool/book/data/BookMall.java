package com.tormevex.ytool.book.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * The book mall: {"datas":[category, ...]}, each category with its books.
 */
public class BookMall implements Serializable {
    @Expose
    private List<BookMallCategory> datas;

    public List<BookMallCategory> getDatas() {
        return datas;
    }

    public void setDatas(List<BookMallCategory> datas) {
        this.datas = datas;
    }
}
