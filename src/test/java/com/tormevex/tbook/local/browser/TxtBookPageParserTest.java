/*
 * Checks the rules the TXT reader rests on: how a file is cut into chapters, decoding in the
 * file's charset, line breaking and indents, and how pages follow one another and report progress.
 * load() writes the file, builds a LocalBook through LocalBookManager and runs BookFiles.load,
 * failing if onError was called by the time load returns. parser() sets the page width to a number
 * of widths of the character "字", measured with the same Paint used to lay out pages, so
 * widthInChars is roughly characters per line.
 */
package com.tormevex.tbook.local.browser;

import android.graphics.Paint;

import com.tormevex.tbook.TbookTests;
import com.tormevex.tbook.local.book.LocalBook;
import com.tormevex.tbook.local.book.LocalBookManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the TXT reader rests on: chapters of a file, pages of a chapter, progress.
 */
@RunWith(RobolectricTestRunner.class)
public class TxtBookPageParserTest {
    /**
     * Shared by width measuring and page layout so that the width in characters matches what the
     * parser measures.
     */
    private final Paint paint = new Paint();

    @Before
    public void setUp() throws Exception {
        TbookTests.reset();
    }

    private LocalBook load(String name, String text, String charset) throws Exception {
        File file = TbookTests.writeTxt(name, text, charset);
        final LocalBook book = LocalBookManager.getInstance().createBookFromPath(file.getAbsolutePath());
        // A one-element array lets the anonymous listener write a value the enclosing method can
        // read.
        final String[] error = {null};
        BookFiles.load(book, new BookFiles.LoadListener() {
            public void onLoaded(LocalBook bookInfo) {
            }

            public void onError(String msg) {
                error[0] = msg;
            }
        });
        assertNull(error[0]);
        return book;
    }

    private TxtBookPageParser parser(LocalBook book, float widthInChars, int lines) {
        TxtBookPageParser parser = new TxtBookPageParser(book, null);
        parser.setPageWidth(paint.measureText("字") * widthInChars);
        parser.setLinesPerPage(lines);
        return parser;
    }

    @Test
    public void chaptersAreFixedSizeChunksWithTheirOffsets() throws Exception {
        StringBuilder text = new StringBuilder();
        // 45,000 ASCII letters, so byte offsets equal character offsets.
        for (int i = 0; i < 45000; i++) text.append((char) ('a' + i % 26));
        LocalBook book = load("chunks.txt", text.toString(), "utf-8");

        // Chapters are 20,480-byte chunks: [0, 20480), [20480, 40960) and [40960, 45000), titled
        // 第1章 to 第3章 (chapter 1 to 3).
        assertEquals(3, book.getChapters().size());
        assertEquals("第1章", book.getChapters().get(0).getTitle());
        assertEquals("第3章", book.getChapters().get(2).getTitle());
        assertEquals("第1章", parser(book, 10, 5).getChapterTitle());
        assertEquals(Long.valueOf(20480), book.getChapters().get(1).getStartPosition());
        assertEquals(Long.valueOf(40960), book.getChapters().get(1).getEndPosition());
        // The last chunk keeps what is left: 45,000 − 40,960 = 4,040 characters.
        assertEquals(45000 - 40960, parser(book, 10, 5).getChapterText(2).length());
    }

    @Test
    public void gbkFileIsReadInItsCharset() throws Exception {
        // Written in GBK, so the text only comes back equal if the file is decoded in that charset
        // and not as UTF-8.
        LocalBook book = load("gbk.txt", "春眠不觉晓，处处闻啼鸟。", "GBK");
        assertEquals("春眠不觉晓，处处闻啼鸟。", parser(book, 20, 5).getChapterText(0));
    }

    @Test
    public void linesBreakOnUnixLineEnds() throws Exception {
        LocalBook book = load("eol.txt", "第一行\n第二行\n末行", "utf-8");
        Page page = parser(book, 20, 10).getPageInChapter(paint, 0, 0);
        List<String> lines = page.getLines();
        assertEquals(3, lines.size());
        assertEquals("第一行", lines.get(0));
        // After the first line, each line from a new paragraph starts with two ideographic spaces
        // (U+3000).
        assertEquals("\u3000\u3000第二行", lines.get(1));
        assertEquals("\u3000\u3000末行", lines.get(2));
        // All three lines fit within the 10 lines allowed, so this single page is also the last
        // page of the chapter.
        assertTrue(page.isLastOfChapter());
    }

    @Test
    public void pagesFollowEachOtherWithoutLosingText() throws Exception {
        StringBuilder text = new StringBuilder();
        // Each of the 30 paragraphs is longer than 8 characters, so it wraps over several lines
        // and pages break in the middle of paragraphs.
        for (int i = 0; i < 30; i++) text.append("第").append(i).append("段文字很长很长很长很长\n");
        LocalBook book = load("pages.txt", text.toString(), "utf-8");
        TxtBookPageParser parser = parser(book, 8, 4);
        String chapter = parser.getChapterText(0);

        StringBuilder shown = new StringBuilder();
        Page page = parser.getPageInChapter(paint, 0, 0);
        parser.setCurrentPage(page);
        int pages = 1;
        while (true) {
            for (String line : page.getLines()) shown.append(line);
            assertTrue(page.getLines().size() <= 4);
            if (parser.isAtEnd()) break;
            // getNextPage reads from the page passed to setCurrentPage, so the current page must
            // be set before each step.
            Page next = parser.getNextPage(paint);
            // Each page must start at the previous page's end offset, so no text is skipped or
            // repeated.
            assertEquals(page.getEndOffset(), next.getStartOffset());
            parser.setCurrentPage(next);
            page = next;
            pages++;
        }
        assertTrue(pages > 5);
        // The joined lines must equal the chapter text with each "\r\n" removed.
        assertEquals(chapter.replace("\r\n", ""), shown.toString());
        assertEquals(1f, page.getProgress(), 0f);

        // back from the last page gives the page before it
        Page previous = parser.getPreviousPage(paint);
        // Paging back from the last page must yield the page that ends where the last page starts.
        assertEquals(page.getStartOffset(), previous.getEndOffset());
        // a position inside a page finds that page
        assertEquals(previous.getStartOffset(), parser.getPageInChapter(paint, 0, previous.getStartOffset() + 1).getStartOffset());
    }
}
