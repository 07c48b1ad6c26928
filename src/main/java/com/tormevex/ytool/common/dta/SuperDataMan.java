package com.tormevex.ytool.common.dta;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tormevex.base.ETApplication;
import com.tormevex.ytool.common.DeviceInfo;
import com.tormevex.ytool.common.PrefUtil;
import com.tormevex.ytool.common.http.HttpExecutor;
import com.tormevex.ytool.util.MapBeanConverter;
import com.tormevex.ytool.util.NetworkUtil;
import com.tormevex.ytool.util.ToastUtil;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Base of the data managers: static preference helpers, and requests. Each request is a
 * form-encoded POST to url + "&" whose body holds the pairs of the params object
 * (MapBeanConverter.toNameValuePairs) followed by aid and imei; the reply body goes through the
 * converter on a worker thread, and the listener gets the result on the main thread.
 */
public class SuperDataMan {

    public static final String SETTING_PLAY_BACKGROUND = "setting_play_background";

    private static SharedPreferences prefs() {
        return PrefUtil.getPrefs(ETApplication.getInstance());
    }

    public static void savePref(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    public static String getPref(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void savePref(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }

    public static int getPref(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void savePref(String key, Long value) {
        prefs().edit().putLong(key, value).commit();
    }

    public static Long getPref(String key, Long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static boolean getPref(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    /**
     * Adds the device pairs, aid then imei, after those already in the list.
     */
    public void fullRequestParams(List<NameValuePair> parameters) {
        DeviceInfo info = DeviceInfo.getInstance(ETApplication.getInstance());
        parameters.add(new BasicNameValuePair("aid", info.getAid()));
        parameters.add(new BasicNameValuePair("imei", info.getImei()));
    }

    /**
     * Requests url with params; the converted reply (null when the converter gives none) reaches
     * listener.onComplete(params, result), a failed request (offline, no reply, an error status)
     * listener.onFail.
     */
    public void handle(final String url, final Object params,
            final HttpModuleHandleListener listener, final IHttpJsonConvert convert) {
        final Handler main = new Handler(Looper.getMainLooper());
        Context context = ETApplication.getInstance();
        if (!NetworkUtil.isConnected(context)) {
            ToastUtil.show(context, "连不上网络咯!");
            listener.onFail("", "");
            return;
        }
        final List<NameValuePair> pairs = MapBeanConverter.toNameValuePairs(params);
        fullRequestParams(pairs);
        HttpExecutor.run(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                String error = null;
                try {
                    String body = HttpExecutor.post(String.valueOf(url) + "&", pairs).getBody();
                    result = convert.convert(body);
                } catch (Exception e) {
                    Log.d("SuperDataMan", "fail to fetch " + url, e);
                    error = String.valueOf(e.getMessage());
                }
                final Object value = result;
                final String msg = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (msg == null) {
                            listener.onComplete(params, value);
                        } else {
                            listener.onFail(params, msg);
                        }
                    }
                });
            }
        });
    }
}
