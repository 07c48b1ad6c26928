/*
 * Reads the local books from LocalBookDao and then passes that list to the fragment's showBooks,
 * on whichever thread runs it.
 */
package com.tormevex.tbook.local;

import java.util.List;

import com.tormevex.tbook.local.book.LocalBookDao;

class MyLocalBookLoadRunnable implements Runnable {
    final MyLocalBookFragment fragment;

    MyLocalBookLoadRunnable(MyLocalBookFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void run() {
        List books = LocalBookDao.getInstance().getLocalBooks();
        this.fragment.showBooks(books);
    }
}
