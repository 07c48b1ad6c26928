/*
 * Hands a click to the dialog's onModeClick, passing the clicked view along.
 */
package com.tormevex.tbook.local;

import android.view.View;

class CoverModeClickListener implements View.OnClickListener {
    final PageModeDialog dialog;

    CoverModeClickListener(PageModeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.onModeClick(view);
    }
}
