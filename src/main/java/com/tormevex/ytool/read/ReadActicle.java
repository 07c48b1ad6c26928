/*
 * Serializable holder of one article. Every field carries @Expose, so a Gson instance that
 * excludes fields without that annotation still reads and writes all of these.
 */
package com.tormevex.ytool.read;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A read article: list fields (title, subtitle, channel, image, time) and the HTML body.
 */
public class ReadActicle implements Serializable {

    /**
     * id is a boxed Long, so it stays null when absent. createTime is a primitive and defaults to
     * 0.
     */
    @Expose
    private Long id;
    @Expose
    private String title;
    @Expose
    private String subtitle;
    /**
     * channelLabel has a getter but no setter, so it is filled only through deserialization.
     */
    @Expose
    private String channelLabel;
    @Expose
    private String imgUrl;
    @Expose
    private long createTime;
    @Expose
    private String content;
    @Expose
    private String rawUrl;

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

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getChannelLabel() {
        return channelLabel;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRawUrl() {
        return rawUrl;
    }

    public void setRawUrl(String rawUrl) {
        this.rawUrl = rawUrl;
    }
}
