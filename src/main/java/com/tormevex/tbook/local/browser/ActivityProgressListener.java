/*
 * Turns controller progress callbacks into handler messages with what set to 1 and the percent
 * boxed as a Float, so the activity's handler processes them on its own looper thread.
 */
package com.tormevex.tbook.local.browser;

import android.os.Message;

class ActivityProgressListener implements TxtBookController.ProgressListener {
    final TxtLocalBookBrowserActivity activity;

    ActivityProgressListener(TxtLocalBookBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(float percent) {
        Message msgLG = new Message();
        msgLG.what = 1;
        msgLG.obj = percent;
        activity.handler.sendMessage(msgLG);
    }
}
