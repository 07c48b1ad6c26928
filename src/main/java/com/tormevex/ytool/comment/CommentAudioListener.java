/*
 * An AudioMgr.SuccessListener for CommentActivity whose success, playover and getDuration
 * callbacks are all empty, so audio events change nothing here.
 */
package com.tormevex.ytool.comment;

import android.media.MediaPlayer;

import com.tormevex.ytool.book.data.AudioMgr;

class CommentAudioListener implements AudioMgr.SuccessListener {

    final CommentActivity activity;

    CommentAudioListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success() {

    }

    @Override
    public void playover() {

    }

    @Override
    public void getDuration(long second, MediaPlayer mediaPlayer) {

    }

}
