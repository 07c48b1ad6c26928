/*
 * Click handler for the auto-scan import button. It shows a toast when the fragment's
 * selectedPaths list is empty, and otherwise passes that same list to fragment.importBooks.
 */
package com.tormevex.tbook.local;

import android.view.View;

import com.tormevex.base.util.ToastUtils;

class AutoScanImportClickListener implements View.OnClickListener {

    final AutoScanLocalBookFragment fragment;

    AutoScanImportClickListener(final AutoScanLocalBookFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        if (fragment.selectedPaths.isEmpty()) {
            ToastUtils.show("\u4f60\u672a\u9009\u4e2d\u4efb\u4f55\u6587\u4ef6");
        } else {
            fragment.importBooks(fragment.selectedPaths);
        }
    }

}
