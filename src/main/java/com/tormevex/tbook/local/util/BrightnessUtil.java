/*
 * Sets the activity window's brightness override, either from a 0..1 value or from the system's
 * 0..255 setting.
 */
package com.tormevex.tbook.local.util;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * The reader's window brightness: its own (0..1) or the system's.
 */
public class BrightnessUtil {

    public static void setBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Clamped to 0.01..1, so a value of 0 never blanks the screen and no negative override is
        // set.
        lp.screenBrightness = Math.max(0.01f, Math.min(1f, brightness));
        activity.getWindow().setAttributes(lp);
    }

    /**
     * The system brightness, 0..255.
     */
    public static int getSystemBrightness(Activity activity) {
        // Gives 255 when the setting cannot be found.
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    public static void setSystemBrightness(Activity activity, int brightness) {
        // Maps 0..255 to 0..1, so 128 gives about 0.5, and then clamps as above.
        setBrightness(activity, brightness / 255f);
    }
}
