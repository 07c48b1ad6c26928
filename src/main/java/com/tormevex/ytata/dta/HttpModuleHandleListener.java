package com.tormevex.ytata.dta;

/**
 * http请求，不同方法到不同处理
 */
public interface HttpModuleHandleListener {

	/**
	 * Receives the request object and the reply mapped onto a bean on success.
	 */
	public void onComplete(Object tag, Object value);

	public void onFail(Object tag, String errorMsg);

}
