/*
 * Shows the outcome of a delete as a toast. Only a success calls activity.loadComments(), so after
 * a failed delete the shown list stays as it was.
 */
package com.tormevex.ytool.comment;

import com.tormevex.ytool.common.dta.HttpModuleHandleListener;
import com.tormevex.ytool.util.ToastUtil;

/**
 * After a delete, reloads the user's comments.
 */
class DeleteCommentListener implements HttpModuleHandleListener {

    final MyCommentActivity activity;

    DeleteCommentListener(MyCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(Object oper, String msg) {
        ToastUtil.show("删除失败");
    }

    @Override
    public void onComplete(Object oper, Object result) {
        ToastUtil.show("删除成功");
        activity.loadComments();
    }
}
