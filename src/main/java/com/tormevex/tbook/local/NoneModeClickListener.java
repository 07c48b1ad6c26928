/*
 * Hands a click to the dialog's onModeClick, passing the clicked view along.
 */
package com.tormevex.tbook.local;

import android.view.View;

class NoneModeClickListener implements View.OnClickListener {
    final PageModeDialog dialog;

    NoneModeClickListener(PageModeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.onModeClick(view);
    }
}
