package com.tormevex.tbook.local;

import com.tormevex.base.view.SwListDialog;
import com.tormevex.tbook.local.book.LocalBook;
import com.tormevex.tbook.local.book.LocalBookManager;

class MyLocalBookDeleteItemListener implements SwListDialog.ItemListener {
    final MyLocalBookItemLongClickListener owner;
    private final LocalBook book;

    MyLocalBookDeleteItemListener(MyLocalBookItemLongClickListener owner, LocalBook book) {
        super();
        this.owner = owner;
        this.book = book;
    }

    /**
     * Index 0 is the dialog's only entry. The book is deleted (row and path lists) before the fragment
     * refreshes.
     */
    public void click(int index, String content) {
        if (index == 0) {
            LocalBookManager.getInstance().deleteBook(this.book);
            this.owner.owner.refresh();
        }

    }
}
