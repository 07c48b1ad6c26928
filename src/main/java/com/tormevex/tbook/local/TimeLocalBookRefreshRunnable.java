/*
 * Runnable that, when run, calls refresh() on the fragment held by its refresh task.
 */
package com.tormevex.tbook.local;

class TimeLocalBookRefreshRunnable implements Runnable {
    final TimeLocalBookRefreshTask task;

    TimeLocalBookRefreshRunnable(TimeLocalBookRefreshTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.refresh();
    }
}
