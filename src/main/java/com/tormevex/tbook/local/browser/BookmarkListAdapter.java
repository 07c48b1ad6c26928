/*
 * Adapts a replaceable list of BookMark objects to a ListView. It inflates one reusable row layout
 * and labels each row with the chapter number and the bookmark's label.
 */
package com.tormevex.tbook.local.browser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormevex.tbook.R;
import com.tormevex.tbook.online.data.BookMark;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader's bookmark list: one row per bookmark with its chapter and page summary.
 */
public class BookmarkListAdapter extends BaseAdapter {
    private final Context context;
    private List<BookMark> bookmarks = new ArrayList<BookMark>();

    public BookmarkListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, not a copy, and redraws. A null list makes getCount throw.
     */
    public void setBookmarks(List<BookMark> bookmarks) {
        this.bookmarks = bookmarks;
        notifyDataSetChanged();
    }

    /**
     * Null for an index out of range.
     */
    public BookMark getBookmark(int i) {
        if (i < 0 || i >= bookmarks.size()) {
            return null;
        }
        return bookmarks.get(i);
    }

    @Override
    public int getCount() {
        return bookmarks.size();
    }

    @Override
    public Object getItem(int i) {
        return getBookmark(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across setBookmarks calls.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        if (view == null) {
            // A recycled row is reused as it is, and only its title is rewritten.
            view = LayoutInflater.from(context).inflate(R.layout.rbook_navigation_item, parent, false);
        }
        // The chapter index is zero-based, so index 2 shows as 第3章 followed by two spaces and the
        // label.
        BookMark mark = bookmarks.get(i);
        ((TextView) view.findViewById(R.id.title)).setText(
                "第" + (mark.getChapterIndex() + 1) + "章  " + mark.getLabel());
        return view;
    }
}
