/*
 * On confirmation, creates a book and then adds its record through LocalBookManager for each path
 * in turn. After the last path it finishes the hosting activity of ManualAddLocalBookFragment2.
 */
package com.tormevex.tbook.local;

import com.tormevex.base.view.SwDialog;
import com.tormevex.tbook.local.book.LocalBookManager;

import java.util.List;

class ManualAddImportListener2 implements SwDialog.DialogListener {
    final ManualAddLocalBookFragment2 fragment;
    private final List paths;

    ManualAddImportListener2(ManualAddLocalBookFragment2 fragment, List paths) {
        super();
        this.fragment = fragment;
        this.paths = paths;
    }

    public void handle() {
        // The raw list is cast element by element, so an element that is not a String throws after
        // the earlier ones are done.
        for (Object path : this.paths) {
            LocalBookManager.getInstance().createBookFromPath((String) path);
            LocalBookManager.getInstance().addLocalBookRecord((String) path);
        }
        this.fragment.getActivity().finish();
    }
}
