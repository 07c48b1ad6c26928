/*
 * Forwards a tapped row to CommentActivity's uiHandler as message code 10, with the row position
 * as the object, so that handler decides what a tap does.
 */
package com.tormevex.ytool.comment;

import android.view.View;
import android.widget.AdapterView;

class CommentItemClickListener implements AdapterView.OnItemClickListener {
    final CommentActivity activity;

    CommentItemClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(10, position));
    }
}
