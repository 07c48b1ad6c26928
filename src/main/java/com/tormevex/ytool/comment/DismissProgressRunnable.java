/*
 * Closes CommentActivity's progress dialog only if it exists and is showing, so running this
 * twice, or before the dialog is created, does nothing.
 */
package com.tormevex.ytool.comment;

class DismissProgressRunnable implements Runnable {

    final CommentActivity activity;

    DismissProgressRunnable(CommentActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

}
