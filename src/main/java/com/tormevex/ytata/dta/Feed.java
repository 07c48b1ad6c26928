package com.tormevex.ytata.dta;

/**
 * One feedback message: what FeedDataMan.addFeed sends (its content) and the reply mapped back.
 */
public class Feed {

    private String content;

    public void setContent(String content) {
        this.content = content;
    }
}
