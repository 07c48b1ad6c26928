/*
 * Handles the result of a SuperCommentActivity publish. Success clears the publish view and shows
 * the tips message; failure shows failTips and keeps what the user entered.
 */
package com.tormevex.ytool.comment;

import com.tormevex.ytool.common.dta.HttpModuleHandleListener;
import com.tormevex.ytool.util.ToastUtil;

class PublishListener implements HttpModuleHandleListener {

    final SuperCommentActivity activity;

    PublishListener(SuperCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(Object request, String msg) {
        ToastUtil.show(activity.failTips);
    }

    @Override
    public void onComplete(Object oper, Object result) {
        activity.publishView.reset();
        ToastUtil.show(activity.tips);
    }

}
