package com.tormevex.ytool.book;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.ytata.R;
import com.tormevex.ytool.book.data.Book;

/**
 * Navigation to the book screens. Each starts its target and then sets the transition animation.
 */
public class BookForwardHelper {

    /**
     * Only sets the closing animation; call it right after act.finish().
     */
    public static void finish(Activity act) {
        act.overridePendingTransition(0, R.anim.activity_close_out_anim);
    }

    public static void toMyBookActivity(Activity act) {
        Intent it = new Intent(act, MyBookActivity.class);
        act.startActivity(it);
        act.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void toNovelDetailActivity(Activity act, Book book) {
        Intent it = new Intent(act, NovelDetailActivity.class);
        it.putExtra("book", book);
        act.startActivity(it);
        act.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void toBookDetailActivity(Activity act, Book book) {
        BookDetailActivity.openBookDetail(book, act);
    }

    public static void toQueryBookActivity(Activity act) {
        Intent it = new Intent(act, QueryBookActivity.class);
        act.startActivity(it);
        act.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    /**
     * The books of one category: type is the category that is queried, showType the title shown.
     */
    public static void toQueryCategoryBookActivity(Activity act, String type, String showType) {
        Intent it = new Intent(act, QueryCategoryBookActivity.class);
        it.putExtra("type", type);
        it.putExtra("showType", showType);
        act.startActivity(it);
        act.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }
}
