/*
 * Click handler that moves the activity's view pager to its first page, index 0.
 */
package com.tormevex.tbook.local;

import android.view.View;

class LoadLocalBookFirstTabClickListener implements View.OnClickListener {

    final LoadLocalBookActivity activity;

    LoadLocalBookFirstTabClickListener(final LoadLocalBookActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View v) {
        activity.viewPager.setCurrentItem(0);
    }

}
