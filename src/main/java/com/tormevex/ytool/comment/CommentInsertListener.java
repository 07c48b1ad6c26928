/*
 * Callback for CommentDataMan.insertComment from CommentActivity. On success it appends the sent
 * comment to the shown list, scrolls to it, clears the reply view and shows the success message.
 * On failure it only shows the failure message and leaves the reply input as typed. Both paths
 * reset pendingFileCount to 0.
 */
package com.tormevex.ytool.comment;

import com.tormevex.ytool.common.dta.HttpModuleHandleListener;
import com.tormevex.ytool.util.ToastUtil;

class CommentInsertListener implements HttpModuleHandleListener {

    final CommentActivity activity;
    private final Comment comment;


    CommentInsertListener(CommentActivity activity, Comment comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void onFail(Object oper, String msg) {
        activity.pendingFileCount = 0;


        ToastUtil.show(activity.failureMessage);
    }

    @Override
    public void onComplete(Object oper, Object result) {

        activity.comments.add(comment);
        activity.adapter.notifyDataSetChanged();
        activity.commentList.setSelection(activity.comments.size() - 1);

        activity.replyView.reset();

        activity.pendingFileCount = 0;

        ToastUtil.show(activity.successMessage);
    }

}
