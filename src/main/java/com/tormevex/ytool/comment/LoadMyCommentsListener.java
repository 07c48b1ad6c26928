/*
 * Fills the user's comment list from a load reply. Both outcomes stop the swipe spinner and hide
 * refreshImage, so a failure never leaves the screen stuck in a loading state.
 */
package com.tormevex.ytool.comment;

import android.view.View;

import com.tormevex.ytool.common.dta.HttpModuleHandleListener;

import java.util.List;

/**
 * Shows the loaded comments of the user.
 */
class LoadMyCommentsListener implements HttpModuleHandleListener {

    final MyCommentActivity activity;

    LoadMyCommentsListener(MyCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(Object oper, String msg) {
        activity.swipeContainer.setRefreshing(false);
        activity.refreshImage.setVisibility(View.GONE);
    }

    @Override
    public void onComplete(Object oper, Object result) {
        List<Comment> comms = (List<Comment>) result;
        // A null result keeps the old rows rather than emptying the list. clear then addAll
        // replaces the rows in place before the adapter is told to redraw.
        if (comms != null) {
            activity.comments.clear();
            activity.comments.addAll(comms);
            activity.adapter.notifyDataSetChanged();
        }
        activity.swipeContainer.setRefreshing(false);
        activity.refreshImage.setVisibility(View.GONE);
    }
}
