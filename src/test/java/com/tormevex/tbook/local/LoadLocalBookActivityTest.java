/*
 * Drives the local-book import screen under Robolectric against TXT files written to external
 * storage before each test: the scan, selection, the size limit, the search filter, the confirmed
 * import, a repeated import and browsing folders by hand. setUp clears the singletons first, then
 * writes three .txt files and one .md file under novels/. open() builds the activity and runs the
 * main looper for 1.5 s so the background scan has posted its rows before any list is read. Each
 * import must be confirmed with the dialog's positive button, and the looper is idled afterwards
 * before LocalBookDao is queried.
 */
package com.tormevex.tbook.local;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.tormevex.tbook.R;
import com.tormevex.tbook.TbookTests;
import com.tormevex.tbook.local.book.LocalBook;
import com.tormevex.tbook.local.book.LocalBookDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadLocalBookActivityTest {

    @Before
    public void setUp() throws Exception {
        // Must run before any file or screen touches the singletons; otherwise they would keep an
        // earlier test's application or database, and books imported there would change the counts
        // below.
        TbookTests.reset();
        TbookTests.writeTxt("novels/apple.txt", "苹果\n", "utf-8");
        TbookTests.writeTxt("novels/banana.txt", "香蕉\n", "utf-8");
        // Ten ASCII characters per pass, one byte each in UTF-8, so the loop stops at exactly
        // 5,242,890 bytes: 10 more than 5 × 1024 × 1024, just over the 5M limit.
        StringBuilder big = new StringBuilder();
        while (big.length() < 5 * 1024 * 1024 + 10) big.append("0123456789");
        TbookTests.writeTxt("novels/cherry.txt", big.toString(), "utf-8");
        // Not a .txt file, so it must not be listed; the scan and the folder view both expect
        // exactly three rows.
        TbookTests.writeTxt("novels/notes.md", "no book", "utf-8");
    }

    private LoadLocalBookActivity open() throws InterruptedException {
        LoadLocalBookActivity activity = Robolectric.buildActivity(LoadLocalBookActivity.class).setup().get();
        TbookTests.settle(1500);
        return activity;
    }

    /**
     * Builds a real row view from the adapter so the item-click listener receives a view, using
     * the position as both position and id.
     */
    private void clickRow(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
    }

    @Test
    public void scansSelectsChecksAndImports() throws Exception {
        LoadLocalBookActivity activity = open();
        LetterLocalBookFragment letters = LetterLocalBookFragment.instance;
        ListView list = (ListView) letters.getView().findViewById(R.id.lv_files);
        assertEquals(3, list.getAdapter().getCount());
        // Rows come in name order: apple, banana, cherry. Index 2 is therefore the oversized
        // cherry file.
        assertTrue(((String) list.getAdapter().getItem(0)).startsWith("apple.txt#"));

        // nothing selected
        letters.getView().findViewById(R.id.btn_import).performClick();
        // The toast says no file is selected.
        assertEquals("你未选中任何文件", ShadowToast.getTextOfLatestToast());

        // a file over 5M is refused, apple is selected
        clickRow(list, 2);
        // The over-5M file is refused with a toast and is not added, so only apple counts in the
        // next assertion.
        assertEquals("暂不支持打开大于5M的txt文件", ShadowToast.getTextOfLatestToast());
        clickRow(list, 0);
        assertEquals(1, letters.selectedPaths.size());

        // the search narrows the letter and time lists
        activity.searchEdit.setText("ban");
        activity.findViewById(R.id.btn_search).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, TimeLocalBookFragment.instance.fileAdapter.getCount());

        letters.getView().findViewById(R.id.btn_import).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<LocalBook> books = LocalBookDao.getInstance().getLocalBooks();
        assertEquals(1, books.size());
        assertEquals("apple", books.get(0).getTitle());
        // A confirmed import finishes the screen.
        assertTrue(activity.isFinishing());

        // already imported: shown as such, and a second import adds no second row
        LoadLocalBookActivity again = open();
        list = (ListView) LetterLocalBookFragment.instance.getView().findViewById(R.id.lv_files);
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.loadedText).getVisibility());
        clickRow(list, 0);
        LetterLocalBookFragment.instance.getView().findViewById(R.id.btn_import).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, LocalBookDao.getInstance().getLocalBooks().size());
    }

    @Test
    public void addsByHandFromTheFolders() throws Exception {
        LoadLocalBookActivity activity = open();
        // The manual tab's fragment has no static instance, so it is found among the fragment
        // manager's fragments.
        activity.findViewById(R.id.tab_manual).performClick();
        ManualAddLocalBookFragment manual = null;
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ManualAddLocalBookFragment) manual = (ManualAddLocalBookFragment) f;
        }
        ListView list = (ListView) manual.getView().findViewById(R.id.lv_files);
        // Index of the novels folder in the top-level listing; clicking that row opens the folder.
        int novels = -1;
        for (int i = 0; i < manual.fileList.size(); i++) {
            if (manual.fileList.get(i).getName().equals("novels")) novels = i;
        }
        list.performItemClick(list.getAdapter().getView(novels, null, list), novels, novels);
        // in the folder: its three .txt files, not the .md
        assertEquals(3, list.getAdapter().getCount());
        manual.getView().findViewById(R.id.btn_import).performClick();
        assertEquals("你未选中任何文件", ShadowToast.getTextOfLatestToast());

        // In this fragment a click on the row view itself toggles selection; row 1 is banana, as
        // the title check after the import confirms.
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals(1, manual.selectedPath.size());
        manual.getView().findViewById(R.id.btn_import).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("banana", LocalBookDao.getInstance().getLocalBooks().get(0).getTitle());

        // Going up lists the parent again, where novels is the first entry.
        manual.getView().findViewById(R.id.btn_up).performClick();
        assertEquals("novels", manual.fileList.get(0).getName());
    }
}
