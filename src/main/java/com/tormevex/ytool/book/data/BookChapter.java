/*
 * Holds a chapter as it comes in JSON; Gson reads and writes only the @Expose fields. The text
 * comes in several variants. initContent copies them from a freshly pulled chapter and keeps this
 * chapter's id, name and size. The selected flag lives only in memory.
 */
package com.tormevex.ytool.book.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One chapter of a Book: its id (chapter), name, size and the texts fetched for it.
 */
public class BookChapter implements Serializable {
    @Expose
    private Long chapter;

    @Expose
    private String name;

    @Expose
    private int size;

    @Expose
    private String content;

    @Expose
    private String chContent;

    @Expose
    private String enContent;

    @Expose
    private String biContent;

    /**
     * Marks the chapter being read in the reader's chapter list; never stored.
     */
    private transient boolean selected;

    /**
     * Takes over the texts of a chapter pulled from the server.
     */
    public void initContent(BookChapter other) {
        // The other chapter's id, name and size are not taken, so this chapter keeps its identity
        // and place in the book's list.
        this.content = other.getContent();
        this.chContent = other.getChContent();
        this.enContent = other.getEnContent();
        this.biContent = other.getBiContent();
    }

    public Long getChapter() {
        return chapter;
    }

    public void setChapter(Long chapter) {
        this.chapter = chapter;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getChContent() {
        return chContent;
    }

    public void setChContent(String chContent) {
        this.chContent = chContent;
    }

    public String getEnContent() {
        return enContent;
    }

    public void setEnContent(String enContent) {
        this.enContent = enContent;
    }

    public String getBiContent() {
        return biContent;
    }

    public void setBiContent(String biContent) {
        this.biContent = biContent;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
