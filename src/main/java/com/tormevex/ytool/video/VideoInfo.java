package com.tormevex.ytool.video;

/**
 * A video: its URL, cover image, title, article id and author.
 */
public class VideoInfo {

    final String url;
    final String coverUrl;
    final String title;
    final Long id;
    final String userName;

    public VideoInfo(String url, String coverUrl, String title, Long id, String userName) {
        this.url = url;
        this.coverUrl = coverUrl;
        this.title = title;
        this.id = id;
        this.userName = userName;
    }
}
