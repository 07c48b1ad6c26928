package com.tormevex.tbook.local;

/**
 * Calls refresh on the fragment held by the given task, on whichever thread runs it.
 */
class LetterLocalBookRefreshRunnable implements Runnable {
    final LetterLocalBookRefreshTask task;

    LetterLocalBookRefreshRunnable(LetterLocalBookRefreshTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.refresh();
    }
}
