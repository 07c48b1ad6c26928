package com.tormevex.ytool.util;

import android.util.Log;

/**
 * Log lines of the app under one tag.
 */
public class LogUtil {

    private static final String TAG = "ytata";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void d(String message, Exception e) {
        Log.d(TAG, message, e);
    }

    public static void log(String message) {
        d(message);
    }

    public static void log(String message, Exception e) {
        d(message, e);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
