package com.tormevex.tbook.local;

/**
 * A panel shown over the page while reading.
 */
public interface ReadPanel {
    void show();

    void dismiss();

    Boolean isShowing();
}
