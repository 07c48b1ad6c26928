/*
 * Timer task that posts the letter fragment's refresh to the fragment's handler, because
 * TimerTask.run executes on the timer's own background thread.
 */
package com.tormevex.tbook.local;

import java.util.TimerTask;

class LetterLocalBookRefreshTask extends TimerTask {

    final LetterLocalBookFragment fragment;

    LetterLocalBookRefreshTask(final LetterLocalBookFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.handler.post(new LetterLocalBookRefreshRunnable(this));
    }

}
