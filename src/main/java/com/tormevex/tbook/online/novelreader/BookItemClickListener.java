/*
 * Handles the long-press menu of a shelf book. Item 0 removes the book, from the favorites
 * database if it is online or through LocalBookMan if it is local, and then reloads the owner
 * fragment's list; other items do nothing.
 */
package com.tormevex.tbook.online.novelreader;

import com.tormevex.base.view.SwListDialog;
import com.tormevex.tbook.local.book.LocalBookMan;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

class BookItemClickListener implements SwListDialog.ItemListener {

	final BookLongClickListener owner;

	private final NovelBook book;

	BookItemClickListener(BookLongClickListener owner, NovelBook book) {
		this.owner = owner;
		this.book = book;

	}

	@Override
	public void click(int id, String text) {
		if (id == 0) {
			if (book.isOnline()) {
				BookHSQLDataMan.getDbDataManager().deleteFavoriteBook(book.getBook());
				owner.fragment.onLoad();
			} else {
				LocalBookMan.getInstance().deleteBook(book.getLocalBook());
				owner.fragment.onLoad();
			}
		}
	}
}
