/*
 * Wraps one Article under the JSON key data, the shape pullArticleDetail parses detail replies
 * into.
 */
package com.tormevex.ytata.article;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ArticleData implements Serializable {
	@Expose
	private Article data;

	public Article getData() {
		return data;
	}

	public void setData(Article data) {
		this.data = data;
	}
}
