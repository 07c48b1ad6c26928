package com.tormevex.ytata.share;

import android.app.Activity;

import com.tormevex.ytool.share.SharePopupWindow;

/**
 * Stand-in for the share SDK; the same thing as SharePopupWindow, without a picture.
 */
public class ShareDialog extends SharePopupWindow {

    public ShareDialog(Activity activity, String title, String type, String url) {
        super(activity, title, type, url, null, null, false);
    }
}
