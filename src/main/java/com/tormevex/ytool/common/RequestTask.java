package com.tormevex.ytool.common;

import android.os.Handler;
import android.os.Looper;

import com.tormevex.ytool.common.http.HttpExecutor;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * One request run by HttpExecutor: sends it on the worker thread and hands the reply to the
 * callback on the main thread (null when the request failed).
 */
public class RequestTask {

    /**
     * Callers implement one of the two forms; the reply is always a ResponseData.
     */
    public interface Callback {

        default void onComplete(String url, HttpResult result) {
            onComplete(url, (ResponseData) result);
        }

        default void onComplete(String url, ResponseData responseData) {
        }
    }

    private final Callback callback;

    public RequestTask(Callback callback) {
        this.callback = callback;
    }

    public void run(HttpUriRequest request) {
        final String url = request.getURI().toString();
        ResponseData data = null;
        try {
            data = HttpExecutor.execute(request);
        } catch (Exception e) {
            android.util.Log.d("RequestTask", "fail to fetch " + url, e);
        }
        final HttpResult result = data;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(url, result);
            }
        });
    }
}
