package com.tormevex.publish.view;

/**
 * Told by PublishReplyView when the user wants a photo taken, an image picked, or the image dropped.
 */
public interface ImageSelectListener {
    void onPhotoTake();

    void onImageSelect();

    void onImageCancel();
}
