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

	public void setId(Long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
