/*
 * Keeps one static MediaPlayer; each start releases the previous player, makes a new one for the
 * URL and prepares it in the background. Start, duration and completion are reported to the
 * caller's listener from the player's callbacks. The method is synchronized so two starts can't
 * replace the player at the same time.
 */
package com.tormevex.ytool.book.data;

import android.media.MediaPlayer;

import com.tormevex.ytool.util.LogUtil;

/**
 * Plays one voice at a time from a URL; a new voice stops the one playing.
 */
public class AudioMgr {

    public interface SuccessListener {
        void success();

        void playover();

        void getDuration(long duration, MediaPlayer mediaPlayer);
    }

    /**
     * Shared by every caller; only the voice started last owns it.
     */
    private static MediaPlayer player;

    public static synchronized void startPlayVoice(String url, final SuccessListener listener) {
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(url);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback begins only once preparation ends; then the listener hears success
                    // and gets the duration in milliseconds with the player.
                    mp.start();
                    listener.success();
                    listener.getDuration(mp.getDuration(), mp);
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    listener.playover();
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            // A bad URL or data source is only logged, and the listener is not called at all in
            // that case.
            LogUtil.d("fail to play voice: " + url, e);
        }
    }
}
