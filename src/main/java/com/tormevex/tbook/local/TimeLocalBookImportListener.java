/*
 * Dialog callback for the time-sorted list. On confirm it creates a book and a record for each of
 * the fragment's selected paths, in list order, then finishes the activity.
 */
package com.tormevex.tbook.local;

import com.tormevex.base.view.SwDialog;
import com.tormevex.tbook.local.book.LocalBookManager;

class TimeLocalBookImportListener implements SwDialog.DialogListener {

    final TimeLocalBookFragment fragment;

    TimeLocalBookImportListener(final TimeLocalBookFragment fragment) {
        this.fragment = fragment;
    }

    public void handle() {
        for (final String localBookPath : fragment.selectedPaths) {
            LocalBookManager.getInstance().createBookFromPath(localBookPath);
            LocalBookManager.getInstance().addLocalBookRecord(localBookPath);
        }
        fragment.getActivity().finish();
    }

}
