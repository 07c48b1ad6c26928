/*
 * A novel section as read by Gson: its title and its list of articles, each of which
 * NovelActicle.toChapter can turn into a reader chapter. datas stays null when the reply lacks it.
 */
package com.tormevex.ytool.book.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * A section of a novel: its title and its articles (chapters).
 */
public class NovelSection implements Serializable {
    @Expose
    private String title;

    @Expose
    private List<NovelActicle> datas;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<NovelActicle> getDatas() {
        return datas;
    }

    public void setDatas(List<NovelActicle> datas) {
        this.datas = datas;
    }
}
