/*
 * Gives the book package the ytata list adapter under its own name, passing context and items
 * straight on.
 */
package com.tormevex.ytool.book;

import android.content.Context;

import java.util.List;

/**
 * The same thing as com.tormevex.ytata.AbstractListAdapter.
 */
public abstract class AbstractListAdapter<T> extends com.tormevex.ytata.AbstractListAdapter<T> {

    public AbstractListAdapter(Context context, List<T> items) {
        super(context, items);
    }
}
