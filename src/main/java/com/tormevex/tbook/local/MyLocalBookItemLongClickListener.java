/*
 * A long press on a book from owner.books opens a list dialog with a single delete entry. That
 * entry is handled by MyLocalBookDeleteItemListener, which receives this listener and the book.
 */
package com.tormevex.tbook.local;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.base.view.SwListDialog;
import com.tormevex.tbook.local.book.LocalBook;

import java.util.ArrayList;
import java.util.List;

class MyLocalBookItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MyLocalBookFragment owner;

    MyLocalBookItemLongClickListener(MyLocalBookFragment owner) {
        super();
        this.owner = owner;
    }

    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long id) {
        LocalBook book = this.owner.books.get(pos);
        if (book == null) {
            // A null book is not consumed, so the long press is passed on.
            return false;
        } else {
            List<String> items = new ArrayList();
            items.add("删除");
            SwListDialog dialog = new SwListDialog(this.owner.getActivity(), items);
            dialog.setItemListener(new MyLocalBookDeleteItemListener(this, book));
            dialog.show();
            // Returning true consumes the long press, so the list does not also deliver an item
            // click for it.
            return true;
        }
    }
}
