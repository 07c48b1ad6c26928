package com.tormevex.ytool.book;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormevex.ytata.R;
import com.tormevex.ytool.book.data.Book;
import com.tormevex.ytool.book.db.BookHSQLDataMan;

import java.util.List;

/**
 * The "my books" grid. The edit title switches edit mode; in edit mode each cell shows a delete
 * mark, and a tap on it takes the book off the shelf.
 */
public class BooIndexAdapter<T> extends AbstractListAdapter<Book> {
	private boolean editable = false;
	private TextView editTitle;

	public BooIndexAdapter(Context context, List<Book> books) {
		super(context, books);
	}

	public void setEditTitle(TextView editTitle) {
		this.editTitle = editTitle;
		editTitle.setText("编辑");
		editTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setEditable(!editable);
			}
		});
	}

	public boolean isEditable() {
		return editable;
	}

	private void setEditable(boolean editable) {
		this.editable = editable;
		if (editTitle != null) {
			editTitle.setText(editable ? "完成" : "编辑");
		}
		notifyDataSetChanged();
	}

	/**
	 * Shows the given books in place of those shown before.
	 */
	public void addBooks(List<Book> books) {
		items.clear();
		if (books != null) {
			items.addAll(books);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.book_index_item, parent, false);
		}
		final Book book = getItem(position);
		((TextView) convertView.findViewById(R.id.title)).setText(book.getTitle());
		View deleteView = convertView.findViewById(R.id.deleteBtn);
		deleteView.setVisibility(editable ? View.VISIBLE : View.GONE);
		deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BookHSQLDataMan.getDbDataManager().deleteFavoriteBook(book);
				items.remove(book);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
