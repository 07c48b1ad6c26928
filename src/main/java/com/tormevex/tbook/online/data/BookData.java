/*
 * Wraps one Book under the JSON key "datas"; getDatas is null when the reply lacks that key.
 */
package com.tormevex.tbook.online.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Reply and cache shape {"datas": book}.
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
