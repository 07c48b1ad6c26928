/*
 * Debug logging under one fixed tag; a null message logs as "null".
 */
package com.tormevex.base.http;

import android.util.Log;

public class EToolLog {

    private static final String TAG = "etool";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
