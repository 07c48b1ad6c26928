package com.tormevex.ytool.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Day-resolution dates.
 */
public class DateUtils {

    public static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    public static String formatDate(long millis) {
        return format(millis);
    }

    public static boolean isSameDay(Date a, Date b) {
        return format(a.getTime()).equals(format(b.getTime()));
    }

    public static boolean isSameDayMillis(long millis, Date date) {
        return isSameDay(new Date(millis), date);
    }
}
