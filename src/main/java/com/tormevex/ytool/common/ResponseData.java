package com.tormevex.ytool.common;

/**
 * The reply of a request made through RequestTask (same thing as HttpResult, under the name that
 * the request callbacks use).
 */
public class ResponseData extends HttpResult {

    public ResponseData(String url, int code, String body) {
        super(url, code, body);
    }
}
