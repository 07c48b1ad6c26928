/*
 * Forwards a page-mode choice from the page mode dialog straight to the activity's page widget,
 * with no check or conversion of the value.
 */
package com.tormevex.tbook.local.browser;

import com.tormevex.tbook.local.PageModeDialog;

class ActivityPageModeListener implements PageModeDialog.PageModeChangeListener {
    final TxtLocalBookBrowserActivity activity;

    ActivityPageModeListener(TxtLocalBookBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void changePageMode(int pagemode) {
        activity. pageWidget.setPageMode(pagemode);
    }
}
