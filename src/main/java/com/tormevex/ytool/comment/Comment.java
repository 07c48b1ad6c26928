/*
 * Holds one user comment or reply as a plain data object. Every field carries @Expose, so Gson
 * writes and reads all of them even when it is set to skip fields without that annotation. The
 * toTargetId value tells a top-level comment apart from a reply. The ups and replyCount fields
 * start at 0 and scores starts at -1. translateText is normalized so that the literal text "null",
 * in any letter case, is read and stored as an empty string.
 */
package com.tormevex.ytool.comment;

import com.google.gson.annotations.Expose;

public class Comment {

    //用户评论表

    @Expose
    private long id;//id

    @Expose
    private String source; //评论来源
    @Expose
    private String targetId; //目标Id
    @Expose
    private String title;
    @Expose
    private String fromId; //评论用户id
    @Expose
    private String fromLabel; //评论用户昵称
    @Expose
    private long createTime; //评论时间
    @Expose
    private String toTargetId; //评论回复目标id, "0"为顶级评论,非"0":子评论
    @Expose
    private String content; //评论内容
    /**
     * When CommentActivity builds a comment, imgUrl and speakUrl hold absolute local file paths,
     * and submitComment uploads those files when either one is non-empty. playVoice only plays a
     * speakUrl that starts with "http".
     */
    @Expose
    private String imgUrl;
    @Expose
    private int length;
    @Expose
    private String speakUrl;
    @Expose
    private long speakTime;

    @Expose
    private String fromImgUrl;

    /**
     * CommentActivity sets this to 1 for both new comments and replies.
     */
    @Expose
    private int contentType;

    //点评(赞),针对评论的赞的数量
    @Expose
    private int ups = 0;

    @Expose
    private String targetImgUrl;

    @Expose
    private String translateText;

    public String getTargetImgUrl() {
        return targetImgUrl;
    }

    public void setTargetImgUrl(String targetImgUrl) {
        this.targetImgUrl = targetImgUrl;
    }

    /**
     * Starts at -1, while ups and replyCount start at 0.
     */
    @Expose
    private int scores = -1;

    public int getScores() {
        return scores;
    }

    public void setScores(int scores) {
        this.scores = scores;
    }

    /**
     * Also rewrites the field itself, so after one read the stored value is "" as well. A real
     * null is returned unchanged, because equalsIgnoreCase against the literal is false for null.
     */
    public String getTranslateText() {
        if ("null".equalsIgnoreCase(translateText))//null
            translateText = "";
        return translateText;
    }

    /**
     * Applies the same check as the getter, so setTranslateText("NULL") stores "" while a Java
     * null is stored as null.
     */
    public void setTranslateText(String translateText) {
        if ("null".equalsIgnoreCase(translateText))//null
            translateText = "";
        this.translateText = translateText;
    }

    public int getUps() {
        return ups;
    }

    public void setUps(int ups) {
        this.ups = ups;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getToTargetId() {
        return toTargetId;
    }

    public void setToTargetId(String toTargetId) {
        this.toTargetId = toTargetId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getSpeakUrl() {
        return speakUrl;
    }

    public void setSpeakUrl(String speakUrl) {
        this.speakUrl = speakUrl;
    }

    public long getSpeakTime() {
        return speakTime;
    }

    public void setSpeakTime(long speakTime) {
        this.speakTime = speakTime;
    }


    public String getFromImgUrl() {
        return fromImgUrl;
    }

    public void setFromImgUrl(String fromImgUrl) {
        this.fromImgUrl = fromImgUrl;
    }

    /**
     * Raised by addReplyCount or set directly through setReplyCount.
     */
    @Expose
    private int replyCount = 0;

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getFromLabel() {
        return fromLabel;
    }

    public void setFromLabel(String fromLabel) {
        this.fromLabel = fromLabel;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    /**
     * Adds one with no upper bound. submitReply calls it once on each freshly built reply, so a
     * new reply goes out with replyCount 1.
     */
    public void addReplyCount() {
        this.replyCount ++;
    }
}
