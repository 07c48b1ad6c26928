/*
 * Converts units without rounding, sp by scaled density and dp by density, and shortens text.
 */
package com.tormevex.tbook.local.util;

import android.content.Context;

public class ScreenUtil {

    public static float sp2px(Context context, int sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static float dp2px(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Keeps the first max characters and marks the cut with "…".
     */
    public static String truncate(String text, int max) {
        if (text == null) {
            return "";
        }
        // Null gives empty text. Text exactly max characters long is kept whole, and longer text
        // becomes its first max characters plus the ellipsis.
        return text.length() > max ? text.substring(0, max) + "…" : text;
    }
}
