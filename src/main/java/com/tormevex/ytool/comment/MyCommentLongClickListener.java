/*
 * Long-pressing a row hands that comment to activity.deleteComment.
 */
package com.tormevex.ytool.comment;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press deletes that comment of the user.
 */
class MyCommentLongClickListener implements AdapterView.OnItemLongClickListener {

    final MyCommentActivity activity;

    MyCommentLongClickListener(MyCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.deleteComment(activity.comments.get(position));
        // Returning true consumes the long press, so no ordinary item click fires for the same
        // gesture.
        return true;
    }
}
