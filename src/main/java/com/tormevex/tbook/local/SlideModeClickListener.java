/*
 * Passes a click on the slide-mode view to the dialog's onModeClick, which receives the clicked
 * view itself.
 */
package com.tormevex.tbook.local;

import android.view.View;

class SlideModeClickListener implements View.OnClickListener {
    final PageModeDialog dialog;

    SlideModeClickListener(PageModeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.onModeClick(view);
    }
}
