/*
 * Hands one prepared request to HttpExecutor.run, wraps the reply as a DownloadResponse and calls
 * the listener from that same worker with the request's URI as text. An exception while executing
 * or wrapping is logged and leaves the response null.
 */
package com.tormevex.base.http;

import com.tormevex.ytool.common.http.HttpExecutor;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * Runs one request on a worker thread and reports on that thread (response null on failure).
 */
public class DownloadRunnableBackTask {

    public interface DownloadTaskListener {
        public void onComplete(String url, DownloadResponse response);
    }

    private final DownloadTaskListener listener;
    private final HttpUriRequest request;

    public DownloadRunnableBackTask(DownloadTaskListener listener, HttpUriRequest request) {
        this.listener = listener;
        this.request = request;
    }

    public void start() {
        HttpExecutor.run(new Runnable() {
            @Override
            public void run() {
                DownloadResponse response = null;
                try {
                    response = new DownloadResponse(HttpExecutor.execute(request));
                } catch (Exception e) {
                    EToolLog.d("fail to fetch " + request.getURI() + ": " + e);
                }
                // Sits outside the try, so the listener hears of failures too and must check the
                // response for null.
                listener.onComplete(request.getURI().toString(), response);
            }
        });
    }
}
