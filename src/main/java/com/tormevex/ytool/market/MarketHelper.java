package com.tormevex.ytool.market;

import android.app.Activity;
import android.util.Log;

import com.tormevex.ytool.util.ToastUtil;

/**
 * Stand-in for the app market: opening it only shows what was asked; nothing is opened or bought.
 */
public class MarketHelper {

    public static void openMarket(Activity activity) {
        ToastUtil.show(activity, "应用市场: " + activity.getPackageName());
    }

    /** Called when an update check shows no dialog; the market has nothing to ask. */
    public static void afterUpdateCheck(Activity activity) {
        Log.d("MarketHelper", "after update check");
    }
}
