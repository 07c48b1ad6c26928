package com.systembar.tint;

import android.app.Activity;

/**
 * Stand-in for the status-bar tint library; the same thing as com.statusbar.tint.StatusBarTintHelper.
 */
public class StatusBarTintHelper extends com.statusbar.tint.StatusBarTintHelper {

    public StatusBarTintHelper(Activity activity) {
        super(activity);
    }

    public void setTintEnabled(boolean enabled) {
        setStatusBarTintEnabled(enabled);
    }
}
