/*
 * Tapping the comment target opens its profile through ProfileLauncher, passing the activity's
 * targetId turned into text together with the activity's source.
 */
package com.tormevex.ytool.comment;

import android.view.View;

import com.tormevex.ytool.ProfileLauncher;

class CommentTargetClickListener implements View.OnClickListener {

   
    final CommentActivity activity;


    CommentTargetClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        ProfileLauncher.launch(String.valueOf(activity.targetId), activity.source);
    }
}
