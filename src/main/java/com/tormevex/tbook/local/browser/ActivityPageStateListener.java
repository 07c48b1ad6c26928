/*
 * Answers the page widget's open query from the controller's static open state, returning true
 * only while that state equals OPENING; the stored activity is not read here.
 */
package com.tormevex.tbook.local.browser;

import com.tormevex.tbook.local.PageWidget;

class ActivityPageStateListener implements PageWidget.PageStateListener {
    final TxtLocalBookBrowserActivity activity;

    ActivityPageStateListener(TxtLocalBookBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isOpen() {
        TxtBookController.OpenState state = TxtBookController.getOpenState();
        return state == TxtBookController.OpenState.OPENING;
    }
}
