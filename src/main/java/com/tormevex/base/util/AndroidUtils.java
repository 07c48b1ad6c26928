/*
 * Answers whether the network is connected by asking NetworkUtil.isConnected with the given
 * Context.
 */
package com.tormevex.base.util;

import android.content.Context;

import com.tormevex.ytool.util.NetworkUtil;

/**
 * The same thing as NetworkUtil.
 */
public class AndroidUtils {

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtil.isConnected(context);
    }
}
