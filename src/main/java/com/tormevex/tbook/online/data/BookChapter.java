/*
 * Holds one chapter of an online book as Gson reads it, for example the datas of a chapter pull.
 */
package com.tormevex.tbook.online.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One chapter of an online book: its id (chapter), name and text.
 */
public class BookChapter implements Serializable {
    /**
     * Boxed id; BookHSQLDataMan.insertBookDownload stores such ids as text through String.valueOf.
     */
    @Expose
    private Long chapter;

    @Expose
    private String name;

    @Expose
    private String content;

    public Long getChapter() {
        return chapter;
    }

    public void setChapter(Long chapter) {
        this.chapter = chapter;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
