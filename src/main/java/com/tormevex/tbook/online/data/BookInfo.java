/*
 * Records where reading of one book stopped, together with the book itself; every field is marked
 * @Expose for Gson.
 */
package com.tormevex.tbook.online.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Where reading of one book stopped: chapter index and the begin offset in that chapter.
 */
public class BookInfo implements Serializable {
    /**
     * Kept as a String, while Book.id is a Long.
     */
    @Expose
    private String bookId;

    @Expose
    private int chapterIndex;

    @Expose
    private int begin;

    @Expose
    private Book book;

    public BookInfo() {
    }

    /**
     * Sets only the book: bookId stays null, and chapterIndex and begin stay 0, the start of
     * chapter index 0.
     */
    public BookInfo(Book book) {
        this.book = book;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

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

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }
}
