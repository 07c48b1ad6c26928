/*
 * Keeps a source URL, a length in seconds and a playing flag, and show rebuilds the label from
 * them. A tap starts playback through AudioMgr.startPlayVoice when a source is set and marks the
 * view playing; the playover callback clears the flag and posts show to the view's own thread.
 */
package com.tormevex.publish.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tormevex.ytool.book.data.AudioMgr;

/**
 * Plays the audio clip of an article or a comment when tapped; shows its length.
 */
public class PublishAudioPlayer extends TextView {

    private String url;
    private long seconds;
    private boolean playing;

    public PublishAudioPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
        show();
    }

    public void setAudioLength(long seconds) {
        this.seconds = seconds;
        show();
    }

    public void setAudioSource(String url, boolean show) {
        this.url = url;
        // A new source always shows the play sign again.
        playing = false;
        show();
    }

    private void show() {
        // Example: length 12 while idle reads "▶ 12″", while playing "❚❚ 12″".
        setText((playing ? "❚❚ " : "▶ ") + seconds + "″");
    }

    private void play() {
        // With no source a tap does nothing.
        if (url == null) {
            return;
        }
        playing = true;
        show();
        AudioMgr.startPlayVoice(url, new AudioMgr.SuccessListener() {
            @Override
            public void success() {
            }

            @Override
            public void playover() {
                playing = false;
                // Posted so the text is set on the view's own thread, whichever thread calls
                // playover.
                post(new Runnable() {
                    @Override
                    public void run() {
                        show();
                    }
                });
            }

            @Override
            public void getDuration(long duration, MediaPlayer mediaPlayer) {
            }
        });
    }
}
