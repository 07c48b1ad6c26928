/*
 * Sets the message and shows CommentActivity's progress dialog only when the dialog exists and is
 * hidden. If it is already showing, the new message is not applied.
 */
package com.tormevex.ytool.comment;

class ShowProgressRunnable implements Runnable {

    final CommentActivity activity;
    private final String message;

    ShowProgressRunnable(CommentActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        if (activity.progressDialog != null && !activity.progressDialog.isShowing()) {
            activity.progressDialog.setMessage(message);
            activity.progressDialog.show();
        }
    }

}
