/*
 * Timer task that posts the time fragment's refresh to the fragment's handler, because
 * TimerTask.run executes on the timer's own background thread.
 */
package com.tormevex.tbook.local;

import java.util.TimerTask;

class TimeLocalBookRefreshTask extends TimerTask {

    final TimeLocalBookFragment fragment;

    TimeLocalBookRefreshTask(final TimeLocalBookFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.handler.post(new TimeLocalBookRefreshRunnable(this));
    }

}
