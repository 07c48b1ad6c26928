/*
 * Debug logging passed straight to LogUtil.d, with or without an exception attached.
 */
package com.tormevex.base.util;

import com.tormevex.ytool.util.LogUtil;

/**
 * The same thing as LogUtil.
 */
public class XiaoYouLog {

    public static void d(String message) {
        LogUtil.d(message);
    }

    public static void d(String message, Exception e) {
        LogUtil.d(message, e);
    }
}
