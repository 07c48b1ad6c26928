package com.tormevex.ytool.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file, shared by every data manager.
 */
public class PrefUtil {

    public static final String PREFS_NAME = "ytata_prefs";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
