/*
 * Click handler that moves the activity's view pager to its second page, index 1.
 */
package com.tormevex.tbook.local;

import android.view.View;

class LoadLocalBookSecondTabClickListener implements View.OnClickListener {

    final LoadLocalBookActivity activity;

    LoadLocalBookSecondTabClickListener(final LoadLocalBookActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View v) {
        activity.viewPager.setCurrentItem(1);
    }

}
