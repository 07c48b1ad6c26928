package com.tormevex.tbook.online.data;

/**
 * Day (0) or night (1): the same setting as com.tormevex.ytool.book.data.SystemDataMan's, so
 * both readers share it.
 */
public class SystemDataMan {
    private static SystemDataMan systemDataMan;

    public static synchronized SystemDataMan getSystemDataMan() {
        if (systemDataMan == null)
            systemDataMan = new SystemDataMan();
        return systemDataMan;
    }

    public int getDayNight() {
        return com.tormevex.ytool.book.data.SystemDataMan.getSystemDataMan().getDayNight();
    }

    public void saveDayNight(int dayNight) {
        com.tormevex.ytool.book.data.SystemDataMan.getSystemDataMan().setDayNight(dayNight);
    }
}
