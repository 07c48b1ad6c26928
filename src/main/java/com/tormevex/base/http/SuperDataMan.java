package com.tormevex.base.http;

/**
 * The data managers' base under its base name; hands on to
 * com.tormevex.ytool.common.dta.SuperDataMan (same preferences, same requests), except that a
 * null converted result is reported as onFail(tag, "result is null"), as this family's own
 * handleBackground does.
 */
public class SuperDataMan extends com.tormevex.ytool.common.dta.SuperDataMan {

    @Override
    public void handle(String url, Object params,
            final com.tormevex.ytool.common.dta.HttpModuleHandleListener listener,
            com.tormevex.ytool.common.dta.IHttpJsonConvert convert) {
        super.handle(url, params, new com.tormevex.ytool.common.dta.HttpModuleHandleListener() {
            @Override
            public void onComplete(Object tag, Object result) {
                if (result != null) {
                    listener.onComplete(tag, result);
                } else {
                    listener.onFail(tag, "result is null");
                }
            }

            @Override
            public void onFail(Object tag, String errorMsg) {
                listener.onFail(tag, errorMsg);
            }
        }, convert);
    }
}
