/*
 * Calls postBean on the uploader's activity with the uploaded comment, letting CommentUploadTask
 * hand the send to commentHandler.
 */
package com.tormevex.ytool.comment;

class PostCommentRunnable implements Runnable {

    final CommentUploadTask uploader;
    private final Comment comment;


    PostCommentRunnable(CommentUploadTask uploader, Comment comment) {
        this.uploader = uploader;
        this.comment = comment;
    }

    @Override
    public void run() {
        uploader.activity.postBean(comment);
    }

}
