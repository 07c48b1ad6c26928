package com.tormevex.ytata.article;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * An article, or a book when its type is "book" (then id is the book's id).
 */
public class Article implements Serializable {
	@Expose
	private Long id;

	@Expose
	private String title;

	@Expose
	private String type;

	@Expose
	private String author;

	@Expose
	private String content;

	public Long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getAuthor() {
		return author;
	}

	public String getContent() {
		return content;
	}
}
