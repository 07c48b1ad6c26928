/*
 * Handles a tap on a bookmark row by closing the drawer, saving the bookmark's chapter and offset
 * as the book's reading position, highlighting that chapter in the chapter list and opening it at
 * the bookmarked offset.
 */
package com.tormevex.tbook.local.browser;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.data.BookMark;

class BookmarkItemClickListener implements AdapterView.OnItemClickListener {
    final TxtLocalBookBrowserActivity activity;

    BookmarkItemClickListener(TxtLocalBookBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is reduced by one before lookup; a null bookmark ends the handler
        // with the drawer left open and nothing saved.
        BookMark bookmark = activity.bookmarkAdapter.getBookmark(position - 1);
        if (bookmark == null) {
            return;
        } else {
            activity. drawerLayout.closeDrawers();
        }

        // The position is keyed by the book's local path hash as a string, the same key
        // TxtBookPageParser.setCurrentPage writes.
        String webBookId = String.valueOf(this.activity.book.getLocalPathHash());
        BookDataMan.getBookDataMan().markBookPosition(webBookId, bookmark.getChapterIndex(), bookmark.getBegin());
        this.activity.chapterAdapter.setSelectedIndex(bookmark.getChapterIndex());
        this.activity.bookController.openChapter(bookmark.getChapterIndex(), bookmark.getBegin());
    }
}
