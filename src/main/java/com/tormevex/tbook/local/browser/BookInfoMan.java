/*
 * Lazy singleton whose methods each forward to BookDataMan's shared instance, keyed by book id. A
 * bookmark is identified by its chapter index and begin offset, and removal and the existence
 * check must match both.
 */
package com.tormevex.tbook.local.browser;

import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.data.BookInfo;

/**
 * The reader's name for the position and bookmark store of BookDataMan.
 */
public class BookInfoMan {
    private static BookInfoMan instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized BookInfoMan getInstance() {
        if (instance == null)
            instance = new BookInfoMan();
        return instance;
    }

    public BookInfo getBookInfo(String bookId) {
        return BookDataMan.getBookDataMan().getBookInfo(bookId);
    }

    public boolean hasBookmark(String bookId, int chapterIndex, int begin) {
        return BookDataMan.getBookDataMan().containBookMarks(bookId, chapterIndex, begin);
    }

    public void addBookmark(String bookId, String summary, int chapterIndex, int begin) {
        BookDataMan.getBookDataMan().addBookMarks(bookId, summary, chapterIndex, begin);
    }

    public void removeBookmark(String bookId, int chapterIndex, int begin) {
        BookDataMan.getBookDataMan().removeBookMarks(bookId, chapterIndex, begin);
    }
}
