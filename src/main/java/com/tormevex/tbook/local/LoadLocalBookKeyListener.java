package com.tormevex.tbook.local;

import android.view.KeyEvent;
import android.view.View;

class LoadLocalBookKeyListener implements View.OnKeyListener {

    final LoadLocalBookActivity activity;

    LoadLocalBookKeyListener(final LoadLocalBookActivity activity) {
        this.activity = activity;
    }

    public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        // Only the release of the Enter key triggers a search. Returning false still lets the edit field handle the
        // key itself.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            if (LetterLocalBookFragment.instance != null) {
                LetterLocalBookFragment.instance.search(activity.searchEdit.getText().toString());
            }
            if (TimeLocalBookFragment.instance != null) {
                TimeLocalBookFragment.instance.search(activity.searchEdit.getText().toString());
            }
        }
        return false;
    }

}
