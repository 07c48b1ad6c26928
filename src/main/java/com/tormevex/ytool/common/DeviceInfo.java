package com.tormevex.ytool.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * The device ids sent with every request: aid (the Android id) and imei. Apps can no longer read
 * the IMEI, so imei is an id made once on this device and kept in the preferences.
 */
public class DeviceInfo {

    private static DeviceInfo deviceInfo;

    private String aid;
    private String imei;

    private DeviceInfo(Context context) {
        aid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (aid == null) {
            aid = "";
        }
        SharedPreferences prefs = PrefUtil.getPrefs(context);
        imei = prefs.getString("device_imei", null);
        if (imei == null) {
            imei = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_imei", imei).commit();
        }
    }

    public static synchronized DeviceInfo getInstance(Context context) {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return deviceInfo;
    }

    public String getAid() {
        return aid;
    }

    public String getImei() {
        return imei;
    }
}
