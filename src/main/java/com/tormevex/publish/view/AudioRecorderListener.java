package com.tormevex.publish.view;

/**
 * Told by PublishReplyView when a recording starts, stops, or is deleted.
 */
public interface AudioRecorderListener {
    void onRecordStop();

    void onRecordStart();

    void onAudioDelete();
}
