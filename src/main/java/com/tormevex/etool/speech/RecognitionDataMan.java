package com.tormevex.etool.speech;

/**
 * Stand-in for the speech recognition service: recognises nothing.
 */
public class RecognitionDataMan {

    private static final RecognitionDataMan dataMan = new RecognitionDataMan();

    public static RecognitionDataMan getDataMan() {
        return dataMan;
    }

    public void stopAudioRecord() {
    }
}
