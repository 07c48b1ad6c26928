/*
 * Defers CommentDataMan.insertComment for one comment and listener until the runnable is run, so
 * the insert can be posted to a handler or another thread.
 */
package com.tormevex.ytool.comment;

import com.tormevex.ytool.common.dta.HttpModuleHandleListener;

class InsertCommentRunnable implements Runnable {

    final CommentActivity activity;
    private final Comment comment;
    private final HttpModuleHandleListener listener;

    InsertCommentRunnable(CommentActivity activity,final Comment comment,final HttpModuleHandleListener listener) {
        this.activity = activity;
        this.comment = comment;
        this.listener = listener;
    }

    @Override
    public void run() {
        CommentDataMan.getInstance().insertComment(comment,
                listener);
    }

}
