package com.tormevex.publish.view;

/**
 * The same listener under the name CommentActivity uses.
 */
public interface ImageSelectorListener extends ImageSelectListener {
}
