package com.tormevex.base.http;

import android.util.Log;

/**
 * Stand-in for the ad-monitoring statistics service: transfer only logs the event, nothing is
 * sent.
 */
public class MonitorDataMan {

    private static MonitorDataMan dataMan;

    public static synchronized MonitorDataMan getDataMan() {
        if (dataMan == null) {
            dataMan = new MonitorDataMan();
        }
        return dataMan;
    }

    public void transfer(String id, String event) {
        Log.d("MonitorDataMan", "transfer " + id + " " + event);
    }
}
