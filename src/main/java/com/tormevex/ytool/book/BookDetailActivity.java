/*
 * Opens the NovelDetailActivity screen under this class, either with a Book at once, or from a
 * book id that BookDataMan fetches first. Both paths end in the Book overload, which puts the book
 * in the "book" extra and sets the opening animation.
 */
package com.tormevex.ytool.book;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.ytata.R;
import com.tormevex.ytool.book.data.Book;
import com.tormevex.ytool.book.data.BookDataMan;
import com.tormevex.ytool.util.ToastUtil;

/**
 * The book detail: the same screen as NovelDetailActivity, opened with a Book or with a book id
 * that is fetched first.
 */
public class BookDetailActivity extends NovelDetailActivity {

    public static void openBookDetail(Book book, Activity act) {
        Intent it = new Intent(act, BookDetailActivity.class);
        it.putExtra("book", book);
        act.startActivity(it);
        act.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void openBookDetail(Long bookId, final Activity act) {
        // The fetch is asynchronous, so the screen opens only when success runs, from the captured
        // act.
        BookDataMan.getBookDataMan().pullBookByBookId(bookId, new BookDataMan.SuccessListener<Book>() {
            @Override
            public void success(Book book) {
                // A null book shows a toast and opens nothing.
                if (book != null) {
                    openBookDetail(book, act);
                } else {
                    ToastUtil.show("加载文章失败");
                }
            }
        });
    }
}
