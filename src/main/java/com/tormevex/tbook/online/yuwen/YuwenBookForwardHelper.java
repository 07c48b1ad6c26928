package com.tormevex.tbook.online.yuwen;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.base.ETMan;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.ytool.book.BookDetailActivity;

public class YuwenBookForwardHelper {

    /**
     * My books: the novel reader's shelf and the local books.
     */
    public static void toMyBookActivity(Activity activity) {
        activity.startActivity(new Intent(activity, YuwenMyBookActivity.class));
    }

    /**
     * The book detail of the book tools, given the same book as their Book.
     */
    public static void toBookDetail(Activity activity, Book book) {
        BookDetailActivity.openBookDetail(ETMan.getMananger().getGson().fromJson(
                ETMan.getMananger().getGson().toJson(book), com.tormevex.ytool.book.data.Book.class), activity);
    }
}
