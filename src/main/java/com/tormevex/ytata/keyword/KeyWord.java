/*
 * Holds one entry of the server's word lookup as plain strings. Gson fills it through the @Expose
 * fields, and the rest of the app reads it through the getters. Search history stores entries of
 * this type as a JSON list and compares them by phrase alone.
 */
package com.tormevex.ytata.keyword;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Serializable with no explicit serialVersionUID, so Java computes one from the class shape, and
 * adding or removing fields changes it.
 */
public class KeyWord implements Serializable{
	@Expose
	private String antonyms;// 反义字
	@Expose
	private String baike;
	@Expose
	private String demo;
	@Expose
	private String enMeans;
	/**
	 * The id plays no part in history matching, so two entries with the same id but different
	 * phrases are both kept.
	 */
	@Expose
	private String id;
	@Expose
	private String means;
	/**
	 * phrase is the identity used by saveSearchHistory to skip duplicates.
	 */
	@Expose
	private String phrase;
	@Expose
	private String radical;
	@Expose
	private String source;
	@Expose
	private String spell;
	@Expose
	private String story;
	@Expose
	private String stroke;// 笔画
	@Expose
	private String synonyms;// 同义词
	@Expose
	private String wubi;// 五笔
	@Expose
	private String wuxing;// 五行

	public String getWuxing() {
		return wuxing;
	}

	public void setWuxing(String wuxing) {
		this.wuxing = wuxing;
	}

	public String getWubi() {
		return wubi;
	}

	public void setWubi(String wubi) {
		this.wubi = wubi;
	}

	public String getRadical() {
		return radical;
	}

	public void setRadical(String radical) {
		this.radical = radical;
	}

	public String getStroke() {
		return stroke;
	}

	public void setStroke(String stroke) {
		this.stroke = stroke;
	}

	public String getAntonyms() {
		return antonyms;
	}

	public void setAntonyms(String antonyms) {
		this.antonyms = antonyms;
	}

	public String getBaike() {
		return baike;
	}

	public void setBaike(String baike) {
		this.baike = baike;
	}

	public String getDemo() {
		return demo;
	}

	public void setDemo(String demo) {
		this.demo = demo;
	}

	public String getEnMeans() {
		return enMeans;
	}

	public void setEnMeans(String enMeans) {
		this.enMeans = enMeans;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMeans() {
		return means;
	}

	public void setMeans(String means) {
		this.means = means;
	}

	public String getPhrase() {
		return phrase;
	}

	public void setPhrase(String phrase) {
		this.phrase = phrase;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSpell() {
		return spell;
	}

	public void setSpell(String spell) {
		this.spell = spell;
	}

	public String getStory() {
		return story;
	}

	public void setStory(String story) {
		this.story = story;
	}

	public String getSynonyms() {
		return synonyms;
	}

	public void setSynonyms(String synonyms) {
		this.synonyms = synonyms;
	}

}
