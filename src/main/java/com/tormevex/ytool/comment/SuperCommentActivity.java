/*
 * Subclasses fill a Comment, call postComments and receive onCommentPosted. uploadCount acts as a
 * busy count: while it is above zero, a new post is refused. The loading dialog is shown and
 * dismissed by posting to commentHandler, which is created with the activity on the main thread,
 * so these methods can be called from the upload thread.
 */
package com.tormevex.ytool.comment;

import android.app.ProgressDialog;
import android.os.Handler;
import android.text.TextUtils;

import com.tormevex.publish.view.PublishReplyView;
import com.tormevex.ytool.YToolActivity;
import com.tormevex.ytool.util.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * A screen that posts comments from its PublishReplyView: the image and audio files are uploaded
 * first (CommentUploadTask), then the comment is inserted.
 */
public abstract class SuperCommentActivity extends YToolActivity {

    /**
     * Holds the number of files handed to the current upload. Any value above zero blocks
     * postComments.
     */
    int uploadCount = 0;
    String tips;
    String failTips;
    final Handler commentHandler = new Handler();
    protected PublishReplyView publishView;
    private ProgressDialog progressDialog;

    /** Called on the main thread once the server has stored the comment. */
    protected abstract void onCommentPosted(Comment comment);

    protected void setTips(String tips, String failTips) {
        this.tips = tips;
        this.failTips = failTips;
    }

    protected void postComments(Comment comment) {
        if (uploadCount > 0) {
            ToastUtil.show("请稍后再评论");
            return;
        }
        // Holds at most two files, image first and then audio. For example, a comment with only
        // audio gets files[0] = audio and uploadCount = 1, and files[1] stays null.
        File[] files = new File[2];
        if (!TextUtils.isEmpty(comment.getImgUrl())) {
            files[uploadCount++] = new File(comment.getImgUrl());
        }
        if (!TextUtils.isEmpty(comment.getSpeakUrl())) {
            files[uploadCount++] = new File(comment.getSpeakUrl());
        }
        if (uploadCount > 0) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", comment.getFromId());
            new Thread(new CommentUploadTask(this, params, files, comment)).start();
        } else {
            // With no attachments, the comment is inserted at once and no upload thread is
            // started.
            postBean(comment);
        }
    }

    void postBean(final Comment comment) {
        CommentDataMan.getInstance().insertComment(comment, new PublishListener(this) {
            @Override
            public void onComplete(Object oper, Object result) {
                // PublishListener's own handling runs first, then the subclass hook, which
                // receives the same comment object that was sent.
                super.onComplete(oper, result);
                onCommentPosted(comment);
            }
        });
    }

    void showLoadingView(final String message) {
        commentHandler.post(new Runnable() {
            @Override
            public void run() {
                // A late call from the upload path cannot open a dialog over a screen that is
                // closing.
                if (!isFinishing()) {
                    progressDialog = ProgressDialog.show(SuperCommentActivity.this, null, message);
                }
            }
        });
    }

    void dismissLoadingView() {
        commentHandler.post(new Runnable() {
            @Override
            public void run() {
                // The null check makes a repeated dismiss, or a dismiss with no dialog shown, do
                // nothing. Clearing the field lets the next show start fresh.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
    }
}
