package com.tormevex.ytool.common;

/**
 * The reply of one request: its url, HTTP status and body text.
 */
public class HttpResult {

    private String url;
    private int code;
    private String body;

    public HttpResult(String url, int code, String body) {
        this.url = url;
        this.code = code;
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }
}
