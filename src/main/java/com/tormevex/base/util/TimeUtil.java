/*
 * Both methods format a millisecond time through DateUtils.format, so they return identical text.
 */
package com.tormevex.base.util;

import com.tormevex.ytool.util.DateUtils;

/**
 * The same thing as DateUtils.
 */
public class TimeUtil {

    public static String getDate(long millis) {
        return DateUtils.format(millis);
    }

    public static String getDateStr(long millis) {
        return DateUtils.format(millis);
    }
}
