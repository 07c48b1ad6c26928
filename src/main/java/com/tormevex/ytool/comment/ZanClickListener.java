/*
 * Toggles a comment's like from its row. It updates the icon, colour and count at once, changes
 * the Comment's ups, and then asks CommentDataMan to add or remove the up on the server.
 */
package com.tormevex.ytool.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.ytata.R;

class ZanClickListener implements View.OnClickListener {

    final CommentAdapter adapter;
    private final Comment comment;
    private final ImageView zanIcon;
    private final TextView zanCount;

    ZanClickListener(CommentAdapter adapter,Comment comment, ImageView zan, TextView zanCount) {
        this.adapter = adapter;
        this.comment = comment;
        this.zanIcon = zan;
        this.zanCount = zanCount;
    }

    @Override
    public void onClick(View v) {
        // The branch reads the stored flag, which flips only when the server request succeeds.
        // E.g. ups 5 and not liked shows 6 at once, but the flag becomes liked only on success.
        if (CommentDataMan.getInstance().isLiked(String.valueOf(comment.getId()))) {
            zanIcon.setImageResource(R.drawable.zan_blur);
            zanCount.setTextColor(0xffaaaaaa);
            comment.setUps(comment.getUps() - 1);
            zanCount.setText(String.valueOf(comment.getUps()));
            CommentDataMan.getInstance().removeUps(String.valueOf(comment.getId()));
        } else {
            zanIcon.setImageResource(R.drawable.zan);
            zanCount.setTextColor(0xffbe1029);
            comment.setUps(comment.getUps() + 1);
            zanCount.setText(String.valueOf(comment.getUps()));
            CommentDataMan.getInstance().addUps(String.valueOf(comment.getId()));
        }
    }

}
