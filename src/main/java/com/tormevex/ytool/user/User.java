package com.tormevex.ytool.user;

/**
 * The signed-in user.
 */
public class User {

    private String openId;
    private String nickname;
    private String loginType;
    private String headImgUrl;

    public User(String openId, String nickname, String loginType, String headImgUrl) {
        this.openId = openId;
        this.nickname = nickname;
        this.loginType = loginType;
        this.headImgUrl = headImgUrl;
    }

    public String getOpenId() {
        return openId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }
}
