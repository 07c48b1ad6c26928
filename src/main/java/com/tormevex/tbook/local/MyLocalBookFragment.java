/*
 * Shows the imported local books followed by one extra add row. refresh runs
 * MyLocalBookLoadRunnable directly on the calling thread, on every resume and whenever the page
 * becomes visible. showBooks keeps rows, for the adapter, and books, for the click listeners, in
 * step. The add row is a LocalBook of kind add in rows and null in books.
 */
package com.tormevex.tbook.local;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.tbook.R;
import com.tormevex.tbook.local.book.LocalBook;
import com.tormevex.tbook.online.AbstractListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The imported local books, with an entry to add more; a long press deletes one.
 */
public class MyLocalBookFragment extends Fragment {
    LocalBookAdapter adapter;
    /** The books by row; null for the add entry, which cannot be deleted. */
    final List<LocalBook> books = new ArrayList<LocalBook>();
    /**
     * What the adapter shows: the same books as books, but with a real LocalBook as the add row so
     * the adapter can draw its title.
     */
    private final List<LocalBook> rows = new ArrayList<LocalBook>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.my_local_book, container, false);
        ListView listView = (ListView) root.findViewById(R.id.lv_books);
        adapter = new LocalBookAdapter(getActivity(), rows);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MyLocalBookItemClickListener(this));
        listView.setOnItemLongClickListener(new MyLocalBookItemLongClickListener(this));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /** The other page of my books may have deleted a book. */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // adapter is null until onCreateView, and this hint may arrive before that, so the refresh
        // is skipped then; onResume covers the first load.
        if (visible && adapter != null) refresh();
    }

    void refresh() {
        // run is called directly rather than on a new thread, so loading happens on the caller's
        // thread.
        new MyLocalBookLoadRunnable(this).run();
    }

    void showBooks(List<LocalBook> list) {
        LocalBook add = new LocalBook();
        add.setKind("add");
        add.setTitle("添加本地书籍");
        rows.clear();
        books.clear();
        rows.addAll(list);
        books.addAll(list);
        // The add row goes last, after the loaded books; an empty list leaves it as the only row.
        rows.add(add);
        books.add(null);
        // Both lists are replaced before notifying, so index i means the same entry in rows and
        // books when clicks arrive.
        adapter.notifyDataSetChanged();
    }

    static class LocalBookAdapter extends AbstractListAdapter<LocalBook> {

        LocalBookAdapter(Context context, List<LocalBook> items) {
            super(context, items);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled row view is reused, and both texts are set each time, so no old text
            // remains.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.tbook_book_row, parent, false);
            }
            LocalBook book = getItem(position);
            ((TextView) view.findViewById(R.id.tv_book_title)).setText(book.getTitle());
            ((TextView) view.findViewById(R.id.tv_book_info)).setText(book.isAddType() ? "" : book.getSourceUrl());
            return view;
        }
    }
}
