/*
 * A Gson model of one baike article. BaikeDataMan fills it from the server reply, and
 * BaikeHSQLDataMan stores it back as JSON. GsonHolder's Gson is a plain new Gson(), which ignores
 * @Expose, so every field is read and written. It is Serializable, so it can travel in intent
 * extras.
 */
package com.tormevex.ytool.baike;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A baike article: text (HTML), image, audio or video ("type"), as the server sends it.
 */
public class BaikeActicle implements Serializable {

    @Expose
    private Long id;
    @Expose
    private String title;
    @Expose
    private String content;
    @Expose
    private String rawUrl;
    @Expose
    private String photoUrl;
    @Expose
    private String userName;
    @Expose
    private String imgUrl;
    @Expose
    private String landpage;
    @Expose
    private Long speakTime;
    @Expose
    private String type;
    /**
     * A boolean, so it is false when the JSON leaves it out.
     */
    @Expose
    private boolean followRead;

    /**
     * Named without "is", unlike isVideoType and isImageType.
     */
    public boolean followRead() {
        return followRead;
    }

    /**
     * The match is exact and case-sensitive; a null type is neither video nor image.
     */
    public boolean isVideoType() {
        return "video".equals(type);
    }

    public boolean isImageType() {
        return "image".equals(type);
    }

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

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLandpage() {
        return landpage;
    }

    public Long getSpeakTime() {
        return speakTime;
    }

    public void setSpeakTime(Long speakTime) {
        this.speakTime = speakTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
