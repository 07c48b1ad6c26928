/*
 * Handles a tap on a chapter row by closing the drawer, saving the start of that chapter as the
 * reading position, highlighting it and opening it at offset 0.
 */
package com.tormevex.tbook.local.browser;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.tormevex.tbook.local.book.Chapter;
import com.tormevex.tbook.online.data.BookDataMan;

class ChapterItemClickListener implements AdapterView.OnItemClickListener {
    final TxtLocalBookBrowserActivity  activity;

    ChapterItemClickListener(TxtLocalBookBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // The chapter index is the row position minus one, so tapping row 3 opens chapter 2;
        // getChapterItem returns null for -1 or any index past the end, which turns the tap into a
        // no-op.
        Chapter chapter = this.activity.chapterAdapter.getChapterItem(i - 1);
        if (chapter == null) {
            return;
        } else {
            this.activity.drawerLayout.closeDrawers();
        }
        Log.w("---------select", "----p:" + (i - 1) + "==");

        String webBookId = String.valueOf(this.activity.book.getLocalPathHash());

        BookDataMan.getBookDataMan().markBookPosition(webBookId, i - 1, 0);
        this.activity.chapterAdapter.setSelectedIndex(i - 1);
        this.activity.bookController.openChapter(i - 1, 0);
    }
}
