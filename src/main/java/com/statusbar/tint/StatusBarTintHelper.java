package com.statusbar.tint;

import android.app.Activity;
import android.os.Build;

/**
 * Stand-in for the status-bar tint library (used on Android 4.4 only): colours the status bar
 * through the window where the platform can.
 */
public class StatusBarTintHelper {

    private final Activity activity;
    private int color;

    public StatusBarTintHelper(Activity activity) {
        this.activity = activity;
    }

    public void setTintColor(int color) {
        this.color = color;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        if (enabled && Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
