/*
 * Builds the package-name and version pairs from the given Context and keeps them in one list,
 * which getValuePairs hands out as it stands. The list is empty until generateParams has run.
 */
package com.tormevex.base.http;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The common request pairs beside aid and imei: the app's package and version.
 */
public class SwUrlGenerator {

    private final Context context;
    private final List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();

    public SwUrlGenerator(Context context) {
        this.context = context;
    }

    public void generateParams() {
        // Clearing first keeps repeated calls from adding the pairs twice.
        valuePairs.clear();
        valuePairs.add(new BasicNameValuePair("pkg", context.getPackageName()));
        // If the package info can't be read, the exception is swallowed and the list holds only
        // pkg.
        try {
            valuePairs.add(new BasicNameValuePair("ver", context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName));
        } catch (Exception e) {
        }
    }

    public List<NameValuePair> getValuePairs() {
        return valuePairs;
    }
}
