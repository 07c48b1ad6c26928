/*
 * Drives the TXT reader activity end to end: tap and drag page turns in each of the four page
 * modes, a bookmark, the chapter and bookmark lists, night mode, text size and theme, and finally
 * reopening at the saved position. setUp writes a 3,000-line book and builds the LocalBook that
 * open() passes as the EXTRA_BOOK extra. Reopening uses the same book. panel() reads private view
 * fields of ReadSettingPanel by reflection. The touch helpers dispatch synthetic MotionEvents and
 * then advance the main looper by 500 ms, so a turn has finished before the current page is read.
 */
package com.tormevex.tbook.local.browser;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.tormevex.tbook.R;
import com.tormevex.tbook.TbookTests;
import com.tormevex.tbook.local.PageWidget;
import com.tormevex.tbook.local.ReadSettingPanel;
import com.tormevex.tbook.local.book.LocalBook;
import com.tormevex.tbook.local.book.LocalBookManager;
import com.tormevex.tbook.local.book.ReadSettings;
import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.data.SystemDataMan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TxtLocalBookBrowserActivityTest {
    /**
     * The same object is passed on both opens, so the second reader looks up the position saved
     * for the same file.
     */
    private LocalBook book;

    @Before
    public void setUp() throws Exception {
        TbookTests.reset();
        StringBuilder text = new StringBuilder();
        // 3,000 lines make the book long enough for more than one chapter, as the first assertion
        // of the test requires.
        for (int i = 0; i < 3000; i++) text.append("这是第").append(i).append("行文字。\n");
        File file = TbookTests.writeTxt("books/reader.txt", text.toString(), "utf-8");
        book = LocalBookManager.getInstance().createBookFromPath(file.getAbsolutePath());
    }

    private ActivityController<TxtLocalBookBrowserActivity> open() {
        Intent intent = new Intent().putExtra(TxtLocalBookBrowserActivity.EXTRA_BOOK, book);
        return Robolectric.buildActivity(TxtLocalBookBrowserActivity.class, intent).setup();
    }

    /** A button of the reading panel (its bottom or top part). */
    private View panel(TxtLocalBookBrowserActivity activity, String part, int id) throws Exception {
        // part is the field name, "topPanelView" or "settingPanelView"; that view is then searched
        // for the button id.
        Field field = ReadSettingPanel.class.getDeclaredField(part);
        field.setAccessible(true);
        return ((View) field.get(activity.settingPanel)).findViewById(id);
    }

    /** A drag to the left by dx. */
    private void drag(View view, float dx) {
        // The press starts at 80% of the view's width, moves left by dx and lifts 40 ms later at y
        // = 100. A leftward drag asks for the next page.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() * 0.8f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x - dx, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x - dx, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * The horizontal position decides the direction: 0.9 of the width turns forward and 0.1 turns
     * back.
     */
    private void tap(View view, float x) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void readsTurnsJumpsMarksAndReopensWhereReadingStopped() throws Exception {
        ActivityController<TxtLocalBookBrowserActivity> controller = open();
        TxtLocalBookBrowserActivity activity = controller.get();
        PageWidget widget = activity.pageWidget;
        assertTrue(activity.book.getChapters().size() > 1);
        assertEquals(0, activity.bookController.getCurrentPage().getStartOffset());

        // a tap on the right turns forward, in each page mode chosen in the page-mode dialog
        int begin = 0;
        // The array's order matches the page mode numbers: button i must set pageMode to i, with
        // simulation 0, cover 1, slide 2 and none 3.
        int[] modeButtons = {R.id.tv_simulation, R.id.tv_cover, R.id.tv_slide, R.id.tv_none};
        for (int mode = 0; mode < 4; mode++) {
            // The top panel's btn_listener_book opens the page-mode dialog.
            panel(activity, "topPanelView", R.id.btn_listener_book).performClick();
            ShadowDialog.getLatestDialog().findViewById(modeButtons[mode]).performClick();
            // pageMode is private in PageWidget, so it is read by reflection to confirm the widget
            // itself switched, not only ReadSettings.
            Field pageMode = PageWidget.class.getDeclaredField("pageMode");
            pageMode.setAccessible(true);
            assertEquals(mode, pageMode.getInt(widget));
            assertEquals(mode, ReadSettings.getInstance().getPageMode());
            tap(widget, widget.getWidth() * 0.9f);
            int now = activity.bookController.getCurrentPage().getStartOffset();
            // begin holds the last start offset, so each mode must move forward past the turn made
            // in the mode before it.
            assertTrue("mode " + mode, now > begin);
            begin = now;
        }
        tap(widget, widget.getWidth() * 0.1f);
        assertTrue(activity.bookController.getCurrentPage().getStartOffset() < begin);

        // a short drag is taken back, a long one turns
        int here = activity.bookController.getCurrentPage().getStartOffset();
        // A 20 px drag is too short to turn the page; the widget returns to the same page.
        drag(widget, 20);
        assertEquals(here, activity.bookController.getCurrentPage().getStartOffset());
        // Half the view's width is enough to turn forward.
        drag(widget, widget.getWidth() / 2);
        assertTrue(activity.bookController.getCurrentPage().getStartOffset() > here);

        // a bookmark on this page, then the chapter list's second chapter
        int marked = activity.bookController.getCurrentPage().getStartOffset();
        activity.findViewById(R.id.iv_bookmark).performClick();
        // Bookmarks are stored under the book's path hash; one click gives exactly one mark.
        assertEquals(1, BookDataMan.getBookDataMan().getBookMarks(book.getLocalPathHash()).size());
        panel(activity, "settingPanelView", R.id.tv_directory).performClick();
        ListView chapters = (ListView) activity.findViewById(R.id.lv_chapters);
        // List position 2 opens chapter index 1, at offset 0, since start offsets are counted
        // within the chapter.
        chapters.performItemClick(null, 2, 2);
        assertEquals(1, activity.bookController.getChapterIndex());
        assertEquals(0, activity.bookController.getCurrentPage().getStartOffset());
        panel(activity, "settingPanelView", R.id.tv_pre).performClick();
        assertEquals(0, activity.bookController.getChapterIndex());

        // the bookmark list leads back
        panel(activity, "settingPanelView", R.id.tv_directory).performClick();
        ListView bookmarks = (ListView) activity.findViewById(R.id.lv_bookmarks);
        // Position 1 of the bookmark list is the single mark made above; it returns to chapter 0
        // at the marked offset.
        bookmarks.performItemClick(null, 1, 1);
        assertEquals(0, activity.bookController.getChapterIndex());
        assertEquals(marked, activity.bookController.getCurrentPage().getStartOffset());

        // night mode and a larger font through the reading panel and the settings dialog
        activity.settingPanel.show();
        panel(activity, "settingPanelView", R.id.tv_dayornight).performClick();
        // One toggle from the default gives day-night value 1.
        assertEquals(1, SystemDataMan.getSystemDataMan().getDayNight());
        panel(activity, "settingPanelView", R.id.tv_setting).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        float size = activity.bookController.getTextSize();
        // tv_add raises the text size by one, for example 20 to 21, and iv_bg_2 selects theme 2.
        // Both reach the controller and the stored ReadSettings.
        settings.findViewById(R.id.tv_add).performClick();
        settings.findViewById(R.id.iv_bg_2).performClick();
        assertEquals(size + 1, activity.bookController.getTextSize(), 0f);
        assertEquals(size + 1, ReadSettings.getInstance().getTextSize(), 0f);
        assertEquals(2, ReadSettings.getInstance().getTheme());

        // Gives the position save time to post back before the activity is torn down.
        TbookTests.settle(300);
        controller.pause().stop().destroy();

        // opened again, it starts where reading stopped
        TxtLocalBookBrowserActivity again = open().get();
        assertEquals(0, again.bookController.getChapterIndex());
        assertEquals(marked, again.bookController.getCurrentPage().getStartOffset());
    }
}
