/*
 * Holds a digest id and a timestamp, each marked @Expose so that a Gson requiring that annotation
 * maps them.
 */
package com.tormevex.ytata.dta;

import com.google.gson.annotations.Expose;

public class ValidCode {

	@Expose
	private String digestId;

	@Expose
	private Long ts;


	public String getDigestId() {
		return digestId;
	}

	public void setDigestId(String digestId) {
		this.digestId = digestId;
	}

	public Long getTs() {
		return ts;
	}

	public void setTs(Long ts) {
		this.ts = ts;
	}

}
