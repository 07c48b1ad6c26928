/*
 * Reads this app's version code, version name and display name through the given Context.
 */
package com.tormevex.ytool.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tormevex.base.R;

public class PackageUtil {

    private final static String TAG = "PackageUtil";

    public static int getVersionCode(Context context) {

        // Returned as -1 when the package lookup throws NameNotFoundException.
        int versionCode = -1;

        try {
            String pkName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkName, 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }

        return versionCode;
    }

    public static String getVersionName(Context context) {

        // Returned as "" when the lookup fails. A successful lookup returns null if the manifest
        // sets no versionName.
        String versionName = "";

        try {
            String pkName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkName, 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {Log.e(TAG, e.getMessage());
        }

        return versionName;
    }

    public static String getAppName(Context context) {
        // The name comes from the app_name string in com.tormevex.base.R, not from the manifest
        // label.
        return context.getResources().getText(R.string.app_name).toString();
    }

}
