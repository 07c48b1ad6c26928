/*
 * Callback keyed by request URL: on completion it gets the response data and parsed JSON, on
 * failure an error message.
 */
package com.tormevex.ytata.dta;

import com.tormevex.ytool.common.ResponseData;

import org.json.JSONObject;

/**
 * 回调接口
 */
public interface HttpHandleListener {
	public void onComplete(String url, ResponseData result, JSONObject json);

	public void onFail(String url, String errorMsg);
}
