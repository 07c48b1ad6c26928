/*
 * Shows a dialog titled for sharing whose message lists the title, the URL and, when present, the
 * image path, each on its own line. Of the constructor arguments only the activity, title, URL and
 * image path are kept.
 */
package com.tormevex.ytool.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;

/**
 * Stand-in for the share SDK: shows what would be shared (title, link, picture), shares nothing.
 */
public class SharePopupWindow {

    private final Activity activity;
    private final String title;
    private final String url;
    private final String imagePath;

    public SharePopupWindow(Activity activity, String title, String type, String url, Bitmap bitmap,
            String imagePath, boolean withImage) {
        this.activity = activity;
        this.title = title;
        this.url = url;
        this.imagePath = imagePath;
    }

    /**
     * The anchor view, gravity and offsets are not used; AlertDialog places the dialog itself.
     */
    public void show(View parent, int gravity, int x, int y) {
        new AlertDialog.Builder(activity).setTitle("分享")
                .setMessage(title + "\n" + url + (imagePath == null ? "" : "\n" + imagePath)).show();
    }
}
