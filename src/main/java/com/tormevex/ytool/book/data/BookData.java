package com.tormevex.ytool.book.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Reply shape {"datas": book} of the book detail.
 */
public class BookData implements Serializable {
    @Expose
    private Book datas;

    public Book getDatas() {
        return datas;
    }

    public void setDatas(Book datas) {
        this.datas = datas;
    }
}
