/*
 * Wraps one KeyWord under a data key, the shape pullKeyWordDetail parses with Gson.
 */
package com.tormevex.ytata.keyword;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class KeyWordData implements Serializable {
	@Expose
	private KeyWord data;

	public KeyWord getData() {
		return data;
	}

	public void setData(KeyWord data) {
		this.data = data;
	}

}
