package com.tormevex.ytool.common.dta;

/**
 * Result of a request made through SuperDataMan.handle. Both methods are called on the main
 * thread; tag is the params object the request was made with.
 */
public interface HttpModuleHandleListener {

    public void onComplete(Object tag, Object result);

    public void onFail(Object tag, String errorMsg);

}
