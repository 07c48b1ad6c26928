package com.tormevex.ytata.dta;

import com.google.gson.annotations.Expose;

/**
 * A looked-up word: the word, its meaning, its spelling (pinyin) and the URL of its pronunciation.
 */
public class WordQuery {

    @Expose
    private String word;
    @Expose
    private String mean;
    @Expose
    private String spell;
    @Expose
    private String speakResourceUrl;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getMean() {
        return mean;
    }

    public String getSpell() {
        return spell;
    }

    public String getSpeakResourceUrl() {
        return speakResourceUrl;
    }
}
