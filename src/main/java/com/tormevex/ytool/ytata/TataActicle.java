package com.tormevex.ytool.ytata;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One entry of the daily lists: an article of another area ("listen", "baike", "read", "radio"
 * or "book") by its id, with its title, image and view count. A baike entry carries the baike
 * article itself in target (a map of its fields).
 */
public class TataActicle implements Serializable {

	@Expose
	private Long id;
	@Expose
	private String type;
	@Expose
	private String typeName;
	@Expose
	private String title;
	@Expose
	private String subtitle;
	@Expose
	private String imgUrl;
	@Expose
	private Long viewTimes;
	@Expose
	private Object target;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public Object getTarget() {
		return target;
	}

	public boolean isListen() {
		return "listen".equals(type);
	}

	public boolean isBook() {
		return "book".equals(type);
	}

	public boolean isRead() {
		return "read".equals(type);
	}

	public boolean isBaike() {
		return "baike".equals(type);
	}

	/** The kind of the entry as shown on its row, e.g. "图书" for a book. */
	public String toTypeStr() {
		if (isListen())
			return "听力";
		if (isBook())
			return "图书";
		if (isRead())
			return "阅读";
		if (isBaike())
			return "百科";
		if ("radio".equals(type))
			return "电台";
		return typeName;
	}

	/** The view count as shown on a row, e.g. "12次浏览". */
	public String toViewTimesStr() {
		return (viewTimes == null ? 0 : viewTimes) + "次浏览";
	}
}
