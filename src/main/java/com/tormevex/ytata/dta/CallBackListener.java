/*
 * onSuccess carries a result object, and onFail carries an error message.
 */
package com.tormevex.ytata.dta;

public interface CallBackListener {

	public void onSuccess(Object obj);
	
	public void onFail(String msg);
}
