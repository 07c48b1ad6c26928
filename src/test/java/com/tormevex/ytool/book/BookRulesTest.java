/*
 * Covers the rules the reader depends on, using a local three-chapter book so no chapter fetch is
 * needed. Bookmarks are toggled and listed by chapter title, and a bookmark jumps to its chapter.
 * The doodle mode draws until back is pressed and then shares a screenshot. The chosen font size
 * reaches the page's CSS. Taps before the first page or after the last one only show a toast.
 */
package com.tormevex.ytool.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.tormevex.ytata.R;
import com.tormevex.ytool.book.data.Book;
import com.tormevex.ytool.book.data.BookChapter;
import com.tormevex.ytool.book.data.BookDataMan;
import com.tormevex.ytool.book.data.BookMark;
import com.tormevex.ytool.book.data.SystemDataMan;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the reader rests on: bookmarks and turning past the ends of the book.
 */
@RunWith(RobolectricTestRunner.class)
public class BookRulesTest {

    @Before
    public void setUp() throws Exception {
        BookTesting.setUp();
    }

    /** A book of three chapters whose texts are already in it. */
    static Book threeChapters() {
        Book book = BookJobsTest.book(900L, "测试书");
        for (int i = 0; i < 3; i++) {
            BookChapter chapter = new BookChapter();
            chapter.setChapter(9000L + i);
            chapter.setName("第" + (i + 1) + "章");
            chapter.setContent("<p>正文" + (i + 1) + "</p>");
            book.getChapters().add(chapter);
        }
        return book;
    }

    static BookBrowserActivity open(Book book, int chapter) {
        Intent it = new Intent().putExtra("book", book).putExtra("chapter", book.getChapters().get(chapter));
        return Robolectric.buildActivity(BookBrowserActivity.class, it).setup().get();
    }

    @Test
    public void aReaderBookmarkIsFoundListedUnderItsChapterTitleAndRemovedByASecondTap() {
        BookBrowserActivity reader = open(threeChapters(), 1);
        // The first tap adds a mark for book "900", chapter index 1, page 0. Its label is that
        // chapter's name, 第2章 (index 1 plus 1). The second tap on the same spot removes the mark
        // again.
        reader.addBookMarkButton.performClick();

        BookMark mark = BookDataMan.getBookDataMan().findBookMarks("900", 1, 0);
        assertNotNull(mark);
        assertTrue(BookDataMan.getBookDataMan().containBookMarks("900", 1, 0));
        ListView marks = (ListView) reader.findViewById(R.id.bookMarksList);
        assertEquals(1, reader.bookMarksAdapter.getCount());
        assertEquals("第2章", reader.bookMarksAdapter.getItem(0).getLabel());

        reader.addBookMarkButton.performClick();
        assertNull(BookDataMan.getBookDataMan().findBookMarks("900", 1, 0));
        // Header views are subtracted so that only bookmark rows are counted.
        assertEquals(0, marks.getAdapter().getCount() - marks.getHeaderViewsCount());
    }

    @Test
    public void aBookmarkOpensItsChapter() {
        Book book = threeChapters();
        BookMark mark = new BookMark();
        mark.setChapterIndex(2);
        mark.setPageIndex(0);
        mark.setChapterTitle("第3章");
        // The mark is stored before the reader opens, so the reader's list already contains it.
        BookDataMan.getBookDataMan().addBookMarks("900", mark);
        BookBrowserActivity reader = open(book, 0);

        ListView marks = (ListView) reader.findViewById(R.id.bookMarksList);
        // Clicking position 1 moves the reader from chapter index 0 to the mark's index, 2.
        marks.performItemClick(null, 1, 0);
        assertEquals(2, reader.chapterIndex);
    }

    @Test
    public void theDoodleDrawsUntilBackAndSharesTheScreen() throws Exception {
        BookBrowserActivity reader = open(threeChapters(), 0);
        reader.findViewById(R.id.tuya).performClick();
        assertEquals(View.VISIBLE, reader.suspendButtonLayout.getVisibility());
        // Child 0 of the floating buttons turns drawing on. Back then turns it off without
        // finishing the reader. Child 2 shows a dialog and writes a PNG named from the book title,
        // the chapter name and page 1.
        reader.suspendButtonLayout.getChildAt(0).performClick();
        assertTrue(reader.doodleView.isCanDraw());

        reader.onBackPressed();
        assertFalse(reader.doodleView.isCanDraw());
        assertFalse(reader.isFinishing());
        reader.suspendButtonLayout.getChildAt(2).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        File shared = new File(Environment.getExternalStorageDirectory(), "tatatuya/测试书_第1章_第1页.png");
        // The page's screenshot (opaque), not the doodle layer alone (clear where not drawn).
        byte[] png = Files.readAllBytes(shared.toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(png, 0, png.length);
        // A fully opaque centre pixel (alpha 0xff) shows that the file is the page screenshot.
        assertEquals(0xff, Color.alpha(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)));
    }

    @Test
    public void theChosenFontSizeIsTheOneThePageUses() {
        BookBrowserActivity reader = open(threeChapters(), 0);
        reader.findViewById(R.id.wordSizeBtn).performClick();
        // One tap on bigger sets font size 3, which maps to "26px". The WebView's font CSS carries
        // the same value.
        reader.wordSizePopup.getContentView().findViewById(R.id.TB_bigger).performClick();

        assertEquals(3, SystemDataMan.getSystemDataMan().getBookFontSize());
        assertEquals("26px", SystemDataMan.getSystemDataMan().getBookFontSizeStr()[0]);
        assertTrue(reader.centerWebView.loadFont().contains("font-size:26px;"));
    }

    @Test
    public void turningBeforeTheFirstOrAfterTheLastPageOnlyTellsSo() {
        BookBrowserActivity first = open(threeChapters(), 0);
        // A tap at 0.1 of the width turns back. On the first chapter it only shows a toast, and at
        // 0.9 on the last chapter likewise. From the last chapter, turning back still works and
        // goes to index 1.
        BookTesting.tap(first, 0.1f);
        assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());
        assertEquals(0, first.chapterIndex);

        BookBrowserActivity last = open(threeChapters(), 2);
        BookTesting.tap(last, 0.9f);
        assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());
        assertEquals(2, last.chapterIndex);
        BookTesting.tap(last, 0.1f);
        assertEquals(1, last.chapterIndex);
    }
}
