/*
 * Converts dp to pixels by calling DensityUtil.dip2px, which takes its arguments in the opposite
 * order.
 */
package com.tormevex.ytool.common.util;

import android.content.Context;

import com.tormevex.ytool.book.DensityUtil;

/**
 * The same thing as DensityUtil.
 */
public class DisplayUtil {

    public static int dpToPx(float dp, Context context) {
        return DensityUtil.dip2px(context, dp);
    }
}
