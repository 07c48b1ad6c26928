package com.tormevex.tbook.online.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Reply shape {"datas": chapter} of a chapter pull.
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
