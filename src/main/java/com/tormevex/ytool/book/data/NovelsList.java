/*
 * Gson shape of the novel detail reply: a list of novels, each with a subtitle and its sections.
 * Lists absent from the reply stay null.
 */
package com.tormevex.ytool.book.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the novel detail: {"datas":[{"subtitle": ..., "sections": [...]}]}; only the first
 * novel is shown.
 */
public class NovelsList implements Serializable {
    @Expose
    private List<Novel> datas;

    public List<Novel> getDatas() {
        return datas;
    }

    public void setDatas(List<Novel> datas) {
        this.datas = datas;
    }

    /**
     * One novel of the reply; Gson fills its fields directly, and sections has no setter.
     */
    public static class Novel implements Serializable {
        @Expose
        private String subtitle;

        @Expose
        private List<NovelSection> sections;

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public List<NovelSection> getSections() {
            return sections;
        }
    }
}
