/*
 * Binds Book rows for the book search and category screens. appendBooks and prependBooks add to
 * the inherited items list and redraw it, while clear empties the list without redrawing, so
 * callers must call notifyDataSetChanged themselves. Each row shows a book's author and title from
 * a single row layout.
 */
package com.tormevex.ytool.book;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.ytata.R;
import com.tormevex.ytool.book.data.Book;

import java.util.List;

public class QueryBookAdapter extends AbstractListAdapter<Book> {

    public String keyword;

    public QueryBookAdapter(Context context, List<Book> books) {
        super(context, books);
    }

    public View createView(int position, ViewGroup parent) {
        return LayoutInflater.from(this.getContext()).inflate(R.layout.book_query_row, parent, false);
    }

    /**
     * Appends at the end and always notifies, even when books is null.
     */
    public void appendBooks(List<Book> books){
        if(books != null){
            items.addAll(books);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Adds at the front in the given order. A null list changes nothing and sends no notification.
     */
    public void prependBooks(List<Book> books){
        if(books != null){
            items.addAll(0, books);
            notifyDataSetChanged();
        }
    }

    /**
     * A new row gets its author and title views cached in a ViewHolder tag; a recycled row reads
     * that tag and has both texts replaced.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = createView(position, parent);
            holder = new ViewHolder();

            if(convertView != null){
                holder.authorView = (TextView) convertView.findViewById(R.id.author);
                holder.titleView = (TextView) convertView.findViewById(R.id.title);

                convertView.setTag(holder);
            }

        }

        Book book = getItem(position);
        if(convertView != null){
            holder = (ViewHolder) convertView.getTag();

            String title = book.getTitle();
            // A null author empties the author view, so a recycled row keeps no earlier author.
            if(holder.authorView != null){
                holder.authorView.setText(book.getAuthor());
            }

            if(holder.titleView != null){
                holder.titleView.setText(title);
            }

        }

        return convertView;
    }

    /**
     * All rows share one layout, so any recycled row fits any position.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Sends no notification; callers redraw afterwards through notifyDataSetChanged or
     * appendBooks.
     */
    public void clear(){
        items.clear();
    }

    class ViewHolder {
        ImageView coverView;
        ImageView thumbView;
        TextView authorView;
        TextView titleView;
        TextView detailView;

    }

}
