/*
 * Answers a long press on a shelf row with a one-item dialog, "删除". BookItemClickListener handles
 * that choice for the book at the same position in the fragment's books list. Returning true
 * consumes the press, so no ordinary click follows.
 */
package com.tormevex.tbook.online.novelreader;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.base.view.SwListDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A long press on a shelf book offers to delete it.
 */
class BookLongClickListener implements AdapterView.OnItemLongClickListener {
    final MyNovelReaderBookFragment fragment;

    BookLongClickListener(MyNovelReaderBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        List<String> items = new ArrayList<String>();
        items.add("删除");
        SwListDialog dialog = new SwListDialog(fragment.getActivity(), items);
        dialog.setItemListener(new BookItemClickListener(this, fragment.books.get(position)));
        dialog.show();
        return true;
    }
}
