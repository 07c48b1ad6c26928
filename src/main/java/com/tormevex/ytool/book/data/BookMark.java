/*
 * Stores one bookmark of a book as a Gson shape. Three pairs of accessors share fields:
 * chapterIndex with index, pageIndex with page, chapterTitle with label. Only exposed fields are
 * written, and the transient selected flag comes back false after any load.
 */
package com.tormevex.ytool.book.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A bookmark: chapter index, page and label. The reader names the same fields chapterIndex,
 * pageIndex and chapterTitle; both names read and write the one stored value.
 */
public class BookMark implements Serializable {
    @Expose
    private Long bookId;

    @Expose
    private int index;

    @Expose
    private int page;

    @Expose
    private String label;

    @Expose
    private double offset;

    /**
     * Not stored, so a loaded mark always starts unselected.
     */
    private transient boolean selected;

    public Long getBookId() {
        return bookId;
    }

    public void setBookId(Long bookId) {
        this.bookId = bookId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public double getOffset() {
        return offset;
    }

    public void setOffset(double offset) {
        this.offset = offset;
    }

    /**
     * Same field as getIndex; setting through either name changes what both return.
     */
    public int getChapterIndex() {
        return index;
    }

    public void setChapterIndex(int chapterIndex) {
        this.index = chapterIndex;
    }

    /**
     * Same field as getPage.
     */
    public int getPageIndex() {
        return page;
    }

    public void setPageIndex(int pageIndex) {
        this.page = pageIndex;
    }

    /**
     * Same field as getLabel.
     */
    public String getChapterTitle() {
        return label;
    }

    public void setChapterTitle(String chapterTitle) {
        this.label = chapterTitle;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
