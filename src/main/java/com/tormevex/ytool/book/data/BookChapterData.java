/*
 * Wraps one pulled chapter under "datas" for Gson; getDatas gives null when the reply lacks that
 * key.
 */
package com.tormevex.ytool.book.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One pulled chapter under "datas".
 */
public class BookChapterData implements Serializable {
    @Expose
    private BookChapter datas;

    public BookChapter getDatas() {
        return datas;
    }

    public void setDatas(BookChapter datas) {
        this.datas = datas;
    }
}
