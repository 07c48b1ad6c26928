package com.tormevex.tbook.local.browser;

/**
 * Records the current page's begin offset in extras off the UI thread.
 */
class BeginTimeThread extends Thread {
    final TxtBookController owner;

    BeginTimeThread(TxtBookController controller) {
        super();
        this.owner = controller;
    }

    @Override
    public void run() {
        super.run();
        owner.extras.put("begin", owner.currentPage.getBegin());
    }

}
