package com.tormevex.ytata.dta;

/**
 * http请求，不同方法到不同处理
 */
public interface HttpModuleHandleListener {

	/**
	 * Receives the url object and the reply mapped onto a bean on success.
	 */
	public void onComplete(Object url, Object params);

	public void onFail(Object url, String errorMsg);

}
