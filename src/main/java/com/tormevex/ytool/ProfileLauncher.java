package com.tormevex.ytool;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.ytool.comment.CommentActivity;
import com.tormevex.ytool.comment.CommentClickListener;
import com.tormevex.ytool.comment.CommentDataMan;

/**
 * Opens the comment list of a target, and the target of a comment.
 */
public class ProfileLauncher {

    public static void openCommentList(Activity activity, long id, String title, String source) {
        activity.startActivity(commentList(activity, id, title, source));
    }

    /** Follow-read comments show each comment's translation against the read text (the title). */
    public static void openFollowReadCommentList(Activity activity, Long id, String title, String source) {
        Intent intent = commentList(activity, id, title, source);
        intent.putExtra("followread", title);
        activity.startActivity(intent);
    }

    private static Intent commentList(Activity activity, long id, String title, String source) {
        Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra("targetId", id);
        intent.putExtra("title", title);
        intent.putExtra("source", source);
        return intent;
    }

    /**
     * Opens the page a comment was written on, through the listener registered for its source
     * (nothing when none is). A targetId that is no number throws NumberFormatException.
     */
    public static void launch(String targetId, String source) {
        Long id = Long.valueOf(targetId);
        CommentClickListener listener = CommentDataMan.getInstance().getListener(source);
        if (listener != null) {
            listener.handleClick(source, id);
        }
    }
}
