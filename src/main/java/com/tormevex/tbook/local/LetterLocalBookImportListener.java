/*
 * Dialog callback for the letter-sorted list. On confirm it creates a book and a record for each
 * of the fragment's selected paths, logs a page statistic that carries the selection, then
 * finishes the activity.
 */
package com.tormevex.tbook.local;

import com.tormevex.base.view.SwDialog;
import com.tormevex.stat.graph.StatGraph;
import com.tormevex.tbook.local.book.LocalBookManager;

import java.util.HashMap;

class LetterLocalBookImportListener implements SwDialog.DialogListener {

    final LetterLocalBookFragment fragment;

    LetterLocalBookImportListener(final LetterLocalBookFragment fragment) {
        this.fragment = fragment;
    }

    public void handle() {
        for (final String localBookPath : fragment.selectedPaths) {
            LocalBookManager.getInstance().createBookFromPath(localBookPath);
            LocalBookManager.getInstance().addLocalBookRecord(localBookPath);
        }
        // The statistic is sent after the import loop, so its payload lists exactly the paths that
        // were just imported.
        StatGraph.doPageStat(fragment.getActivity(), "localbook-import-letter",
                fragment.selectedPaths.toString(), new HashMap());
        fragment.getActivity().finish();
    }

}
