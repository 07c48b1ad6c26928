/*
 * Wraps a reply's datas array, which starts empty so that a reply without that key still yields a
 * list.
 */
package com.tormevex.ytata.keyword;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KeyWordList implements Serializable {

	@Expose
	private List<KeyWord> datas = new ArrayList<KeyWord>();

	public List<KeyWord> getDatas() {
		return datas;
	}

	public void setDatas(List<KeyWord> datas) {
		this.datas = datas;
	}

}
