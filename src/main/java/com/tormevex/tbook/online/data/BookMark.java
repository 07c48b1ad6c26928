/*
 * Records one bookmark as a chapter index plus a begin offset within that chapter, the same
 * position pair BookInfo keeps, together with a label and a time stamp.
 */
package com.tormevex.tbook.online.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A bookmark: chapter index, begin offset in the chapter, label and the time it was made.
 */
public class BookMark implements Serializable {
    @Expose
    private int chapterIndex;

    @Expose
    private int begin;

    @Expose
    private String label;

    /**
     * A primitive long, so an unset time reads as 0 and never as null.
     */
    @Expose
    private long time;

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public int getBegin() {
        return begin;
    }

    public void setBegin(int begin) {
        this.begin = begin;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
