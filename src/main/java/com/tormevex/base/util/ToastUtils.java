package com.tormevex.base.util;

import com.tormevex.ytool.util.ToastUtil;

/**
 * The same thing as ToastUtil.
 */
public class ToastUtils {

    public static void show(String message) {
        ToastUtil.show(message);
    }
}
