/*
 * Saves reading progress for one book, with the whole book, as a Gson shape. Fields left unset
 * read as zero, so a new record points at the first chapter and page with no offset.
 */
package com.tormevex.ytool.book.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Where reading of one book stopped: chapter index, page and scroll offset.
 */
public class BookInfo implements Serializable {
    @Expose
    private int lastPos;

    @Expose
    private double offset;

    @Expose
    private int page;

    @Expose
    private Book book;

    /**
     * Empty constructor for deserialisation; progress stays at zero until set.
     */
    public BookInfo() {
    }

    /**
     * Starts a record for a book with lastPos, page and offset all zero.
     */
    public BookInfo(Book book) {
        this.book = book;
    }

    public int getLastPos() {
        return lastPos;
    }

    public void setLastPos(int lastPos) {
        this.lastPos = lastPos;
    }

    public double getOffset() {
        return offset;
    }

    public void setOffset(double offset) {
        this.offset = offset;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }
}
