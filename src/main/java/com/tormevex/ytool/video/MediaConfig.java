package com.tormevex.ytool.video;

/**
 * Which layout holds the media view, and the ids of the media view and of its cover image.
 */
public class MediaConfig {

    final int layoutId;
    final int mediaViewId;
    final int coverImageId;

    private MediaConfig(Builder builder) {
        layoutId = builder.layoutId;
        mediaViewId = builder.mediaViewId;
        coverImageId = builder.coverImageId;
    }

    public static class Builder {
        private final int layoutId;
        private int mediaViewId;
        private int coverImageId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder setMediaViewId(int mediaViewId) {
            this.mediaViewId = mediaViewId;
            return this;
        }

        public Builder setCoverImageId(int coverImageId) {
            this.coverImageId = coverImageId;
            return this;
        }

        public MediaConfig build() {
            return new MediaConfig(this);
        }
    }
}
