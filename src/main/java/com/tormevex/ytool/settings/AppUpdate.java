/*
 * Holds the fields of an offered update: title, download URL, remark text, version name and
 * integer version code, with plain getters and setters and no other logic.
 */
package com.tormevex.ytool.settings;

/**
 * The latest version that the update server offers (ListenAppUpdateHandler).
 */
public class AppUpdate {

    private String title;
    private String url;
    private String remark;
    private String ver;
    /**
     * A primitive int, so it reads as 0 until set.
     */
    private int verCode;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public int getVerCode() {
        return verCode;
    }

    public void setVerCode(int verCode) {
        this.verCode = verCode;
    }
}
