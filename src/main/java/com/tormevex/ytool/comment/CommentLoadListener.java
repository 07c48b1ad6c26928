/*
 * Receives a loaded comment list for CommentActivity. A non-null result replaces the activity's
 * comments in place and refreshes the adapter, while a null result keeps the old list. Both
 * outcomes stop the swipe refresh and hide the refresh image. On failure, exceptions from those
 * two calls are ignored.
 */
package com.tormevex.ytool.comment;

import android.view.View;

import com.tormevex.ytool.common.dta.HttpModuleHandleListener;

import java.util.List;

class CommentLoadListener implements HttpModuleHandleListener {

    final CommentActivity activity;


    CommentLoadListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(Object oper, String msg) {
        try {
            activity.swipeContainer.setRefreshing(false);
            activity.refreshImage.setVisibility(View.GONE);
        } catch (Exception e) {
        }

    }

    @Override
    public void onComplete(Object oper, Object result) {
        List<Comment> comms = (List<Comment>) result;
        if (comms != null) {
            activity.comments.clear();
            activity.comments.addAll(comms);
            activity.adapter.notifyDataSetChanged();
        }

        activity.swipeContainer.setRefreshing(false);
        activity.refreshImage.setVisibility(View.GONE);
    }

}
