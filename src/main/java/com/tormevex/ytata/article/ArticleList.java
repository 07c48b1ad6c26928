/*
 * Holds a search reply's articles; datas starts empty, so a reply without "datas" gives an empty
 * list.
 */
package com.tormevex.ytata.article;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the article search: {"datas":[article, ...]}.
 */
public class ArticleList implements Serializable {
	@Expose
	private List<Article> datas = new ArrayList<Article>();

	public List<Article> getDatas() {
		return datas;
	}
}
