/*
 * Feeds a list view with one row per mall category plus one trailing search row, so the row count
 * is one more than the category list. getItemViewType splits positions into these two row kinds,
 * and getView inflates or reuses the matching layout, then wires click listeners that forward to
 * the book, category, article or search screens. The category list lives in the base class as
 * items; addBooks replaces it wholesale and asks the list to redraw.
 */
package com.tormevex.ytool.book;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormevex.ytata.ForwardHelper;
import com.tormevex.ytata.R;
import com.tormevex.ytool.book.data.Book;
import com.tormevex.ytool.book.data.BookMallCategory;

import java.util.List;

/**
 * The book mall: one row per category with its title, "更多" to all books of the category, and
 * its first books; a book opens its detail, any other entry the article detail by title. The
 * last row opens the book search.
 */
public class BookMallAdapter<T> extends AbstractListAdapter<BookMallCategory> {

	public BookMallAdapter(Context context, List<BookMallCategory> categories) {
		super(context, categories);
	}

	/**
	 * Shows the given categories in place of those shown before.
	 */
	public void addBooks(List<BookMallCategory> categories) {
		// Clearing first means a null argument leaves the mall with only the search row instead of
		// keeping the old categories.
		items.clear();
		if (categories != null) {
			items.addAll(categories);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The extra position is the search row: with 3 categories, positions 0 to 2 are categories
		// and position 3 is the search row.
		return super.getCount() + 1;
	}

	@Override
	public int getViewTypeCount() {
		// With two types the list only hands back, as convertView, a recycled view of the same
		// layout as the row being drawn.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position < super.getCount() ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast needs the adapter to be built with an Activity context, because the forwarding
		// helpers are called with it; any other context makes this line throw.
		final Activity act = (Activity) getContext();
		if (getItemViewType(position) == 1) {
			if (convertView == null) {
				convertView = LayoutInflater.from(act).inflate(R.layout.book_mall_search_row, parent, false);
			}
			// The listener is set again on each bind, so a reused search row forwards from the
			// current activity.
			convertView.findViewById(R.id.queryBtn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BookForwardHelper.toQueryBookActivity(act);
				}
			});
			return convertView;
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(act).inflate(R.layout.book_mall_row, parent, false);
		}
		// Only positions below the base count reach this point, so getItem stays inside the
		// category list.
		final BookMallCategory category = getItem(position);
		((TextView) convertView.findViewById(R.id.title)).setText(category.getTitle());
		convertView.findViewById(R.id.moreBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BookForwardHelper.toQueryCategoryBookActivity(act, category.getType(), category.getTitle());
			}
		});
		LinearLayout bookContainer = (LinearLayout) convertView.findViewById(R.id.bookContainer);
		// A recycled row still holds the book cells of the category it showed before; removing
		// them first stops books from piling up across binds.
		bookContainer.removeAllViews();
		if (category.getDatas() != null) {
			for (final Book book : category.getDatas()) {
				View cell = LayoutInflater.from(act).inflate(R.layout.book_mall_book_item, bookContainer, false);
				((TextView) cell.findViewById(R.id.title)).setText(book.getTitle());
				TextView author = (TextView) cell.findViewById(R.id.author);
				// A null author is shown as empty text instead of being passed to setText.
				author.setText(book.getAuthor() == null ? "" : book.getAuthor());
				cell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Entries whose type is "book" open the novel detail with the whole Book;
						// any other type opens the article detail with only the title.
						if (book.isBook()) {
							BookForwardHelper.toNovelDetailActivity(act, book);
						} else {
							ForwardHelper.toArticleDetailActivity(act, book.getTitle());
						}
					}
				});
				bookContainer.addView(cell);
			}
		}
		return convertView;
	}
}
