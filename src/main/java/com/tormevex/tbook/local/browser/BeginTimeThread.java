/*
 * Background thread that, once started, copies the current page's begin offset into the
 * controller's extras under "begin", and skips this when no page is current.
 */
package com.tormevex.tbook.local.browser;

class BeginTimeThread extends Thread {
    final TxtBookController owner;

    BeginTimeThread(TxtBookController controller) {
        super();
        this.owner = controller;
    }

    @Override
    public void run() {
        super.run();
        // release() may have dropped the page meanwhile.
        Page page = owner.currentPage;
        if (page != null) {
            owner.extras.put("begin", page.getBegin());
        }
    }

}
