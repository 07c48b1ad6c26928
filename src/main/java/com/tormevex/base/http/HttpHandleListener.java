package com.tormevex.base.http;

/**
 * Raw result of a request: the response and its body text.
 */
public interface HttpHandleListener {

    public void onComplete(String url, DownloadResponse response, String value);

    public void onFail(String url, String errorMsg);
}
