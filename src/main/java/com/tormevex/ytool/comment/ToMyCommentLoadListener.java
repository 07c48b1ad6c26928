/*
 * Fills ToMyCommentActivity's list with the loaded comments, then stops the swipe refresh and
 * hides the loading view once the request ends. A null result keeps the old list, and on failure
 * only the indicators are reset.
 */
package com.tormevex.ytool.comment;

import android.view.View;

import com.tormevex.ytool.common.dta.HttpModuleHandleListener;

import java.util.List;

class ToMyCommentLoadListener implements HttpModuleHandleListener {

    final ToMyCommentActivity activity;

    ToMyCommentLoadListener(ToMyCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(Object oper, String msg) {
        try {
            activity.swipeContainer.setRefreshing(false);
            activity.loadingView.setVisibility(View.GONE);
        } catch (Exception e) {
        }

    }

    @Override
    public void onComplete(Object oper, Object result) {
        List<Comment> comms = (List<Comment>) result;
        if (comms != null) {
            activity.myComments.clear();
            // the server returns newest first; show them oldest first
            for (int i = comms.size() - 1; i >= 0; i--) {
                activity.myComments.add(comms.get(i));
            }
            activity.adapter.notifyDataSetChanged();
        }

        activity.swipeContainer.setRefreshing(false);
        activity.loadingView.setVisibility(View.GONE);

    }

}
