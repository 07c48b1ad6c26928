/*
 * Shows the same shelf grid as the activity version, hosted in a support Fragment: onCreateView
 * inflates the layout, binds the grid to a BooIndexAdapter over the books list and returns the
 * root view. onResume and toTop run loadBooks, which passes the cached last index list when
 * present, and then the database favorites, to adapter.addBooks. Unlike the activity, every tap
 * outside edit mode opens BookDetailActivity for the entry, whatever its type.
 */
package com.tormevex.ytool.book;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.tormevex.ytata.R;
import com.tormevex.ytool.book.data.Book;
import com.tormevex.ytool.book.data.BookDataMan;
import com.tormevex.ytool.book.data.BooksList;
import com.tormevex.ytool.book.db.BookHSQLDataMan;

import java.util.ArrayList;
import java.util.List;

public class MyBookFragment extends Fragment {

    private ArrayList<Book> books = new ArrayList<Book>();
    BooIndexAdapter<Book> adapter;

    private GridView bookGrid;
    private View headBar;
    private View editCloseButton;
    private TextView editTitle;

    private boolean autoRefresh = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.book_index, container, false);

        headBar = view.findViewById(R.id.headBar);
        editCloseButton = view.findViewById(R.id.editCloseBtn);
        bookGrid = (GridView) view.findViewById(R.id.topicList);
        bookGrid.setEmptyView(view.findViewById(R.id.TextView_empty));
        editTitle = (TextView) view.findViewById(R.id.editTitle);

        setOverScrollMode();
        adapter = new BooIndexAdapter<Book>(getActivity(), books);
        adapter.setEditTitle(editTitle);
        bookGrid.setAdapter(adapter);
        bookGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps do nothing while the adapter is in edit mode.
                if (!adapter.isEditable()) {
                    Book book = adapter.getItem(position);
                    if (book != null) {
                        BookDetailActivity.openBookDetail(book, getActivity());
                    }
                }
            }
        });

        return view;
    }

    @SuppressLint("NewApi")
    public void setOverScrollMode() {
        bookGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadBooks();
    }

    /**
     * bookGrid is only set in onCreateView, so before the view exists this does nothing.
     */
    public void toTop() {
        if (bookGrid != null) {
            bookGrid.setSelection(0);
            loadBooks();
        }
    }

    /**
     * Runs cache first, then database, in that order. The favorites list reaches addBooks without
     * a null check.
     */
    private void loadBooks() {
        BooksList booksList = BookDataMan.getBookDataMan().getCacheLastIndexBook();
        if (booksList != null && booksList.getDatas() != null) {
            refreshData(booksList.getDatas());
        }

        List<Book> favoriteBooks = BookHSQLDataMan.getDbDataManager().listFavoriteSimpleBook();
        refreshData(favoriteBooks);
    }

    public void refreshData(List<Book> favoriteBooks) {
        adapter.addBooks(favoriteBooks);
    }

    public interface DeleteBookListener {
        void deleteBook();
    }

}
