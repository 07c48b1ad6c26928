/*
 * Tapping a row of the user's comments launches ProfileLauncher with that comment's target id and
 * source.
 */
package com.tormevex.ytool.comment;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.ytool.ProfileLauncher;

/**
 * Opens what a comment of the user was written on.
 */
class MyCommentItemClickListener implements AdapterView.OnItemClickListener {

    final MyCommentActivity activity;

    MyCommentItemClickListener(MyCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Comment item = activity.comments.get(position);
        // A NumberFormatException is swallowed, so a target id that is not a number makes the tap
        // do nothing instead of crashing.
        try {
            ProfileLauncher.launch(item.getTargetId(), item.getSource());
        } catch (NumberFormatException e) {
        }
    }
}
