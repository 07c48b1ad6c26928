package com.tormevex.ytool.video;

/**
 * Binds a video to a MediaView: shows it and its cover.
 */
public class MediaPresenter {

    private final MediaConfig config;

    public MediaPresenter(MediaConfig config) {
        this.config = config;
    }

    public MediaView bind(MediaView view, VideoInfoHolder holder) {
        if (view != null && holder != null) {
            view.setVideo(holder.videoInfo);
            view.setVisibility(MediaView.VISIBLE);
        }
        return view;
    }
}
