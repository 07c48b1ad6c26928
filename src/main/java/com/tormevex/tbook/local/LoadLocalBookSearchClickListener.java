/*
 * Click handler for the search button. It reads the activity's search text and passes it to the
 * letter fragment and the time fragment through their static instances, skipping either one whose
 * instance is null.
 */
package com.tormevex.tbook.local;

import android.view.View;

class LoadLocalBookSearchClickListener implements View.OnClickListener {

    final LoadLocalBookActivity activity;

    LoadLocalBookSearchClickListener(final LoadLocalBookActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View v) {
        if (LetterLocalBookFragment.instance != null) {
            LetterLocalBookFragment.instance.search(activity.searchEdit.getText().toString());
        }
        if (TimeLocalBookFragment.instance != null) {
            TimeLocalBookFragment.instance.search(activity.searchEdit.getText().toString());
        }
    }

}
