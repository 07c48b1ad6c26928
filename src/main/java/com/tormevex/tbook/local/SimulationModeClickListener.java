/*
 * Forwards a click on the simulation-mode view to the page-mode dialog's onModeClick, passing the
 * clicked view along.
 */
package com.tormevex.tbook.local;

import android.view.View;

class SimulationModeClickListener implements View.OnClickListener {
    final PageModeDialog dialog;

    SimulationModeClickListener(PageModeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.onModeClick(view);
    }
}
