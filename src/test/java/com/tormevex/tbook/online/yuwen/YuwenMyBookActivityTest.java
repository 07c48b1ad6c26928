/*
 * Checks the my-books screen: a shelf mixing a kept online favourite with a local TXT book, and
 * the local-books page. setUp resets the singletons, writes a one-line TXT and registers it
 * through LocalBookManager, so both fragments find it in LocalBookDao. The shelf test saves a
 * reading position and a favourite before building the activity, so both are there when its lists
 * first load. Deleting goes through a long-click menu whose item 0 deletes. The main looper is
 * idled before counts are checked.
 */
package com.tormevex.tbook.online.yuwen;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.tbook.R;
import com.tormevex.tbook.TbookTests;
import com.tormevex.tbook.local.LoadLocalBookActivity;
import com.tormevex.tbook.local.MyLocalBookFragment;
import com.tormevex.tbook.local.book.LocalBookDao;
import com.tormevex.tbook.local.book.LocalBookManager;
import com.tormevex.tbook.local.browser.TxtLocalBookBrowserActivity;
import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.novelreader.MyNovelReaderBookFragment;
import com.tormevex.tbook.online.novelreader.NovelReaderBookTopActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YuwenMyBookActivityTest {
    /**
     * Absolute path of the TXT, used to find its record and later to check that its registration
     * is gone.
     */
    private String path;

    @Before
    public void setUp() throws Exception {
        TbookTests.reset();
        File file = TbookTests.writeTxt("kept/story.txt", "从前有座山。\n", "utf-8");
        path = file.getAbsolutePath();
        LocalBookManager.getInstance().addLocalBookRecord(path);
    }

    @Test
    public void showsKeptBooksWithProgressOpensThemImportTopAndDeletes() throws Exception {
        // Saves chapter index 2 at offset 0 under the book's path hash. The shelf shows it
        // one-based, so the row's info ends with 第3章 (chapter 3). settle lets the save post back.
        BookDataMan.getBookDataMan().markBookPosition(LocalBookDao.getInstance().getLocalBookByPath(path).getLocalPathHash(), 2, 0);
        TbookTests.settle(300);
        // A favourite with id 101 and type "book", saved through the ytool database. It becomes
        // row 0, ahead of the local book.
        com.tormevex.ytool.book.data.Book kept = new com.tormevex.ytool.book.data.Book();
        kept.setId(101L);
        kept.setTitle("西游记");
        kept.setType("book");
        com.tormevex.ytool.book.db.BookHSQLDataMan.getDbDataManager().saveFavoriteBook(kept);

        YuwenMyBookActivity activity = Robolectric.buildActivity(YuwenMyBookActivity.class).setup().get();
        MyNovelReaderBookFragment shelf = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyNovelReaderBookFragment) shelf = (MyNovelReaderBookFragment) f;
        }
        ListView list = (ListView) shelf.getView().findViewById(R.id.lv_books);
        assertEquals(2, list.getAdapter().getCount());
        android.view.View online = list.getAdapter().getView(0, null, list);
        assertEquals("西游记", ((TextView) online.findViewById(R.id.tv_book_title)).getText().toString());
        list.performItemClick(online, 0, 0);
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().endsWith("BookDetailActivity"));
        // Long-click, then item 0 of the menu, removes the favourite, leaving only the local book.
        list.getOnItemLongClickListener().onItemLongClick(list, online, 0, 0);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());

        android.view.View row = list.getAdapter().getView(0, null, list);
        // The local row's title is the file name without its .txt extension.
        assertEquals("story", ((TextView) row.findViewById(R.id.tv_book_title)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_book_info)).getText().toString().endsWith("第3章"));

        // A local book row opens the TXT reader instead of the detail screen.
        list.performItemClick(row, 0, 0);
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(TxtLocalBookBrowserActivity.class.getName(), reader.getComponent().getClassName());

        shelf.getView().findViewById(R.id.btn_local_book).performClick();
        assertEquals(LoadLocalBookActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shelf.getView().findViewById(R.id.btn_book_top).performClick();
        assertEquals(NovelReaderBookTopActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Deleting the local book from the shelf also deletes its DAO row and its path
        // registration.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(menu).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(LocalBookDao.getInstance().getLocalBooks().isEmpty());
        assertTrue(!LocalBookManager.getInstance().isLocalBookPath(path));
    }

    @Test
    public void localBooksPageAddsAndDeletes() throws Exception {
        YuwenMyBookActivity activity = Robolectric.buildActivity(YuwenMyBookActivity.class).setup().get();
        MyLocalBookFragment local = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyLocalBookFragment) local = (MyLocalBookFragment) f;
        }
        ListView list = (ListView) local.getView().findViewById(R.id.lv_books);
        // Two rows: the registered story and, at position 1, an entry for adding books.
        assertEquals(2, list.getAdapter().getCount());

        // the add entry opens the import screen and cannot be deleted
        list.performItemClick(null, 1, 1);
        assertEquals(LoadLocalBookActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A long click on the add entry returns false, so it is not consumed and offers no delete
        // menu.
        assertEquals(false, list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1));

        // Deleting row 0 removes the book from the list and from LocalBookDao, leaving only the
        // add entry.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(LocalBookDao.getInstance().getLocalBooks().isEmpty());
    }
}
