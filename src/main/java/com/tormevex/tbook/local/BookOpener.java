package com.tormevex.tbook.local;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.tbook.local.book.LocalBook;
import com.tormevex.tbook.local.browser.TxtLocalBookBrowserActivity;

/**
 * Opens the local book screens: the import screen, or a book in the TXT reader.
 */
public class BookOpener {

    /**
     * The import screen; from names the screen it is opened from (unused).
     */
    public static void open(Activity activity, String from) {
        activity.startActivity(new Intent(activity, LoadLocalBookActivity.class));
    }

    public static void read(Activity activity, LocalBook book) {
        TxtLocalBookBrowserActivity.open(activity, book);
    }
}
