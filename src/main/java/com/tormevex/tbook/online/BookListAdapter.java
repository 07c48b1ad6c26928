/*
 * Shows a mixed list in which Book items become two-line rows and every other item becomes a
 * header row showing its String.valueOf text. The two view types stop a recycled book row from
 * being handed to a header, and the reverse. Header rows are disabled, so item clicks only land on
 * books.
 */
package com.tormevex.tbook.online;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormevex.tbook.R;
import com.tormevex.tbook.online.data.Book;

import java.util.List;

/**
 * Rows of online books (title, author) and of section titles (plain strings).
 */
public class BookListAdapter extends AbstractListAdapter<Object> {

    public BookListAdapter(Context context, List<Object> items) {
        super(context, items);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Books get type 0 and anything else gets type 1. The value must stay below
        // getViewTypeCount().
        return getItem(position) instanceof Book ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItem(position) instanceof Book;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Object item = getItem(position);
        if (item instanceof Book) {
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.tbook_book_row, parent, false);
            }
            Book book = (Book) item;
            ((TextView) view.findViewById(R.id.tv_book_title)).setText(book.getTitle());
            ((TextView) view.findViewById(R.id.tv_book_info)).setText(book.getAuthor() == null ? "" : book.getAuthor());
        } else {
            if (view == null) {
                // The cast below needs the root view of txt_drawer_header to be a TextView.
                view = LayoutInflater.from(getContext()).inflate(R.layout.txt_drawer_header, parent, false);
            }
            ((TextView) view).setText(String.valueOf(item));
        }
        return view;
    }
}
