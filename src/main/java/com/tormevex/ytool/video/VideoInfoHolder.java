package com.tormevex.ytool.video;

/**
 * Holds the video that a MediaView shows.
 */
public class VideoInfoHolder {

    final VideoInfo videoInfo;

    public VideoInfoHolder(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }
}
