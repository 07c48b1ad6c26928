package com.tormevex.ytool.comment;

import android.os.Handler;
import android.os.Message;

/**
 * Main-thread handler of CommentActivity. Message 10 (a tapped row) puts the reply box in reply
 * mode for that comment.
 */
class CommentUiHandler extends Handler {

    final CommentActivity activity;

    CommentUiHandler(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 10) {
            int position = (Integer) msg.obj;
            if (position >= 0 && position < activity.comments.size()) {
                activity.isReplying = true;
                activity.selectedIndex = position;
                activity.replyView.setText("回复" + activity.comments.get(position).getFromLabel() + " : ");
                activity.replyView.openInput();
            }
        }
    }
}
