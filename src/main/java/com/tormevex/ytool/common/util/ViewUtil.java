/*
 * Detaches a view so it can be added elsewhere. A view whose parent is not a ViewGroup is left
 * untouched.
 */
package com.tormevex.ytool.common.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * View tree helpers.
 */
public class ViewUtil {

    public static void removeFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
