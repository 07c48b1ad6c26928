package com.tormevex.tbook.online.data;

import com.tormevex.base.http.SuperDataMan;

/**
 * Reader-wide settings: day (0) or night (1).
 */
public class SystemDataMan {
    private static SystemDataMan systemDataMan;

    public static synchronized SystemDataMan getSystemDataMan() {
        if (systemDataMan == null)
            systemDataMan = new SystemDataMan();
        return systemDataMan;
    }

    public int getDayNight() {
        return "1".equals(SuperDataMan.getPref("txt_day_night", "0")) ? 1 : 0;
    }

    public void saveDayNight(int dayNight) {
        SuperDataMan.savePref("txt_day_night", String.valueOf(dayNight));
    }
}
