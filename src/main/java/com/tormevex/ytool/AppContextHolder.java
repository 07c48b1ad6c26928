package com.tormevex.ytool;

import android.content.Context;
import android.graphics.Typeface;

import com.tormevex.base.ETApplication;

/**
 * The app context and the text typefaces for code that has no Context of its own. The app ships
 * no font of its own, so the typefaces are null and callers keep the default one.
 */
public class AppContextHolder {

    public static Context getContext() {
        return ETApplication.getInstance();
    }

    public static Typeface getTypeface() {
        return null;
    }

    public static Typeface getDefaultTypeface() {
        return getTypeface();
    }

    public static Typeface getFontTypeface() {
        return getTypeface();
    }
}
