/*
 * Holds a list of books under "datas", the shape BookDataMan's book queries return; the list is
 * null if the key is absent.
 */
package com.tormevex.tbook.online.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Reply and cache shape {"datas":[book, ...]}.
 */
public class BooksList implements Serializable {
    @Expose
    private List<Book> datas;

    public List<Book> getDatas() {
        return datas;
    }

    public void setDatas(List<Book> datas) {
        this.datas = datas;
    }
}
