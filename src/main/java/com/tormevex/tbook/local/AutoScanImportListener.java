/*
 * Dialog callback that runs once the import is confirmed. It turns each path in the given list
 * into a local book plus a stored record, in list order, and then closes the hosting activity.
 */
package com.tormevex.tbook.local;

import com.tormevex.base.view.SwDialog;
import com.tormevex.tbook.local.book.LocalBookManager;

import java.util.List;

class AutoScanImportListener implements SwDialog.DialogListener {

    final AutoScanLocalBookFragment fragment;

    private final List paths;

    AutoScanImportListener(AutoScanLocalBookFragment fragment, final List list) {
        this.fragment = fragment;
        paths = list;
    }

    public void handle() {
        for (final Object item : paths) {
            // Each element is cast to String, so the raw list must hold only path strings.
            final String path = (String) item;
            LocalBookManager.getInstance().createBookFromPath(path);
            LocalBookManager.getInstance().addLocalBookRecord(path);
        }
        fragment.getActivity().finish();
    }

}
