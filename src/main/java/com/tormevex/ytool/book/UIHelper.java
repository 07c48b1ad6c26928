/*
 * Reads the display metrics to give the screen width in pixels, the width and height in dp, and to
 * convert dp to pixels.
 */
package com.tormevex.ytool.book;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes and dp conversion for the reader.
 */
public class UIHelper {

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the cast rounds to nearest: 11dp at density 1.5 is 16.5, plus 0.5 is
        // 17.0, giving 17 pixels.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidthDip(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The cast truncates: 1080 pixels at density 2.75 is about 392.7 dp, reported as 392.
        return (int) (dm.widthPixels / dm.density);
    }

    public static int getScreenHeightDip(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (dm.heightPixels / dm.density);
    }
}
