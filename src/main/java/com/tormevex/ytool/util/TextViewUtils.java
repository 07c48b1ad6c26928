package com.tormevex.ytool.util;

import android.graphics.Typeface;
import android.widget.TextView;

import com.tormevex.ytool.AppContextHolder;

/**
 * Gives a text view the app's typeface, when the app has one.
 */
public class TextViewUtils {

    public static void applyStyle(TextView view) {
        Typeface typeface = AppContextHolder.getTypeface();
        if (typeface != null) {
            view.setTypeface(typeface);
        }
    }
}
