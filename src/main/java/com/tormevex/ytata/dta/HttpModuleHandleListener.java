package com.tormevex.ytata.dta;

import java.util.Map;

/**
 * http请求，不同方法到不同处理
 */
public interface HttpModuleHandleListener {

	/**
	 * Receives the url object and a parameter map on success.
	 */
	public void onComplete(Object url, Map<String, Object> params);

	public void onFail(Object url, String errorMsg);

}
