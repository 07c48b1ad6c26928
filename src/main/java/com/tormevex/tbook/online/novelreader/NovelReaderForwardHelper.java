/*
 * Opens the book top screen, NovelReaderBookTopActivity, from the given activity with an intent
 * that carries no extras.
 */
package com.tormevex.tbook.online.novelreader;

import android.app.Activity;
import android.content.Intent;

public class NovelReaderForwardHelper {

    public static void toNovelReaderBookTopActivity(Activity activity) {
        activity.startActivity(new Intent(activity, NovelReaderBookTopActivity.class));
    }
}
