package com.tormevex.publish.view;

/**
 * Told by PublishReplyView when the user sends, and when its input opens (1) or closes (0).
 */
public interface ReplyListener {
    void doReply();

    void onDisplayStatusChanged(int status);
}
