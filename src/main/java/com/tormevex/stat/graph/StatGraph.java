package com.tormevex.stat.graph;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

/**
 * Stand-in for the analytics service: each event is a log line, nothing is sent.
 */
public class StatGraph {

    private static final String TAG = "StatGraph";

    public static void openSession() {
        Log.d(TAG, "session");
    }

    public static void setUser(String openId, String loginType, String nickname) {
        Log.d(TAG, "user " + openId);
    }

    public static void doPageStat(Context context, String event, String value, HashMap params) {
        Log.d(TAG, event + " " + value);
    }
}
