/*
 * Shows page 1 of the books of the type given at construction, asking BookDataMan for them each
 * time the view is created. A reply replaces the rows; a failure is ignored and leaves the rows as
 * they were.
 */
package com.tormevex.tbook.online.novelreader;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.tbook.R;
import com.tormevex.tbook.online.BookListAdapter;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.data.BooksList;
import com.tormevex.tbook.online.yuwen.YuwenBookForwardHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The top books of one type ("nansheng", "nvsheng"); a book opens its detail.
 */
@SuppressLint("ValidFragment")
public class NovelReaderBookTopFragment extends Fragment {
    private final String type;
    /**
     * Holds only Books here, so BookListAdapter gives every row the book layout and the cast in
     * the click handler holds.
     */
    final List<Object> rows = new ArrayList<Object>();

    /**
     * The type string, for example "nansheng", is passed unchanged to queryBooksByType.
     */
    public NovelReaderBookTopFragment(String type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.tbook_book_list, container, false);
        final BookListAdapter adapter = new BookListAdapter(getActivity(), rows);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                YuwenBookForwardHelper.toBookDetail(getActivity(), (Book) rows.get(position));
            }
        });
        // Only the first page is fetched; the listener captures rows and this view's adapter.
        BookDataMan.getBookDataMan().queryBooksByType(type, 1, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object input, String error) {
            }

            @Override
            public void onComplete(Object input, Object result) {
                List<Book> books = ((BooksList) result).getDatas();
                rows.clear();
                // A reply without datas leaves the list empty, because rows was cleared first.
                if (books != null) rows.addAll(books);
                adapter.notifyDataSetChanged();
            }
        });
        return listView;
    }
}
