package com.tormevex.tbook.local;

import com.tormevex.base.view.SwDialog;
import com.tormevex.tbook.local.book.LocalBookManager;

import java.util.List;

class ManualAddDeleteDialogListener2 implements SwDialog.DialogListener {
    final ManualAddLocalBookFragment2 fragment;
    private final List books;

    ManualAddDeleteDialogListener2(ManualAddLocalBookFragment2 fragment, List books) {
        super();
        this.fragment = fragment;
        this.books = books;
    }

    /**
     * Each path gets its book created and then its record added, and every entry must be a String.
     * The activity closes only after all entries are processed.
     */
    public void handle() {
        for (Object book : this.books) {
            LocalBookManager.getInstance().createBookFromPath((String) book);
            LocalBookManager.getInstance().addLocalBookRecord((String) book);
        }
        this.fragment.getActivity().finish();
    }
}
