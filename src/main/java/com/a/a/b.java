package com.a.a;

import android.app.Activity;

import com.statusbar.tint.StatusBarTintHelper;

/**
 * Stand-in for the status-bar tint library; the same thing as StatusBarTintHelper
 * (c() is setTintColor, a() is setStatusBarTintEnabled).
 */
public class b extends StatusBarTintHelper {

    public b(Activity activity) {
        super(activity);
    }

    public void c(int color) {
        setTintColor(color);
    }

    public void a(boolean enabled) {
        setStatusBarTintEnabled(enabled);
    }
}
