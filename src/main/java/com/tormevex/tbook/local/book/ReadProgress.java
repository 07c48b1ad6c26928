/*
 * Reading position for one online Book: current page, chapter index and a percentage. All of
 * these, together with the book itself, are marked Expose for Gson.
 */
package com.tormevex.tbook.local.book;

import com.google.gson.annotations.Expose;
import com.tormevex.tbook.online.data.Book;

public class ReadProgress {
    @Expose
    private Book book;

    @Expose
    private int currentPage;

    @Expose
    private int chapterIndex;

    @Expose
    private double percent;

    /**
     * New progress starts at page 1, with chapter index 0 and percent 0.0 from field defaults.
     */
    public ReadProgress(Book book) {
        currentPage = 1;
        this.book = book;
    }

    /**
     * False when no book is set. Ids are compared with equals, so a null bookId gives false, while
     * a book whose getId returns null throws NullPointerException.
     */
    public boolean matchesBookId(Long bookId) {
        return book != null && book.getId().equals(bookId);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }
}
