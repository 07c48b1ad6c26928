/*
 * Splits a local book's chapter text into pages and tracks the reader's current page. Text comes
 * from BookFiles, is laid out by buildPage using the width and line count set by the caller, and
 * each chapter's pages are cached under its index in pageCache. Navigation methods pick a chapter
 * and character offset from the current page, paginate that chapter if it is not cached and search
 * its page list. setPageWidth and a positive setLinesPerPage must come before any pagination, and
 * a current page must be set before the next, previous or summary calls.
 */
package com.tormevex.tbook.local.browser;

import android.graphics.Paint;
import android.text.TextUtils;

import com.tormevex.tbook.local.book.Chapter;
import com.tormevex.tbook.local.book.LocalBook;
import com.tormevex.tbook.online.data.BookDataMan;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TxtBookPageParser {
	private static final String TAG = "TxtBookPageParser";
	/**
	 * Chapter index to its pages in text order; emptied by repaginateCurrent and clearCache so
	 * that a new layout takes effect.
	 */
	public Map<Integer, List<Page>> pageCache = new ConcurrentHashMap<Integer, List<Page>>();
	private LocalBook book;
	private Page currentPage;

	public final static int MAX_CHUNK_CHARS = 30000;

	private float pageWidth;
	private int linesPerPage;

	private TxtBookController display;

	public TxtBookPageParser(LocalBook book, TxtBookController display) {
		this.book = book;
		this.display = display;
	}

	/**
	 * Gives at most the first 40 characters of the current page's text, or an empty string when it
	 * has none.
	 */
	public String getPageSummary() {
		String str = currentPage.getText();
		if (!TextUtils.isEmpty(str)) {
			if (str.length() > 40) {
				str = str.substring(0, 40);
			}
		} else {
			str = "";
		}
		return str;
	}

	/**
	 * With no current page, getCurrentChapterIndex falls back to 0, so the first chapter's title
	 * is returned.
	 */
	public String getChapterTitle() {
		if (getChapterCount() < 1)
			return "";
		if (currentPage != null)
			return book.getChapters().get(currentPage.getChapterIndex())
					.getTitle();

		return book.getChapters().get(getCurrentChapterIndex()).getTitle();
	}

	public boolean isAtStart() {
		return currentPage.getChapterIndex() == 0
				&& currentPage.getStartOffset() <= 0;
	}

	public boolean isAtEnd() {
		return currentPage.getChapterIndex() >= getChapterCount() - 1
				&& currentPage.isLastOfChapter();
	}

	public Chapter getLastChapter() {
		if (getChapterCount() > 0)
			return book.getChapters().get(getChapterCount() - 1);
		return null;
	}

	/**
	 * Returns null when i is not below the chapter count; i is expected to be non-negative.
	 */
	public Chapter getChapter(int i) {

		if (getChapterCount() > i)
			return book.getChapters().get(i);

		return null;
	}

	public Chapter getFirstChapter() {
		if (getChapterCount() > 0)
			return book.getChapters().get(0);

		return null;
	}

	public int getChapterCount() {
		return this.book.getChapters().size();
	}

	public LocalBook getBook() {
		return book;
	}

	public int getCurrentChapterIndex() {
		return currentPage != null ? currentPage.getChapterIndex() : 0;
	}

	// Preloading is not implemented.
	public void prefetchChapter(int chapter) {
		if (chapter < getChapterCount() && chapter < 0)
			return;
	}

	/**
	 * Continues from the current page's end offset; after a chapter's last page it searches the
	 * next chapter from offset 0. From the last chapter this asks for chapter index equal to the
	 * count, which has no text, so the result is null.
	 */
	public Page getNextPage(final Paint paint) {
		int chapter = getCurrentChapterIndex();
		int position = currentPage.getEndOffset();
		// 如果要转到下一章
		if (currentPage.isLastOfChapter()) {
			if (chapter - 1 < getChapterCount()) {
				chapter++;
				position = 0;
				prefetchChapter(chapter + 1);
			}
		}

		return findPageAfter(paint, chapter, position);
	}

	/**
	 * From a chapter's first page it steps to the previous chapter with offset Integer.MAX_VALUE,
	 * which makes findPageBefore return that chapter's final page; in chapter 0 it keeps the
	 * current start offset.
	 */
	public Page getPreviousPage(final Paint paint) {
		int chapter = getCurrentChapterIndex();
		int position = currentPage.getStartOffset();
		// 需要加载上一章
		if (currentPage.isFirstOfChapter()) {
			if (chapter > 0) {
				chapter--;
				position = Integer.MAX_VALUE;
				prefetchChapter(chapter - 1);
			}
		}

		return findPageBefore(paint, chapter, position);
	}

	/**
	 * The position is cast to int, so only values within int range are meaningful.
	 */
	public Page getPageAtPosition(final Paint paint, long position) {
		// 获取当前章节索引
		int chapter = getCurrentChapterIndex();

		return findPageAt(paint, chapter, (int) position);
	}

	public Page getPageInChapter(final Paint paint, int chapter, long position) {
		return findPageAt(paint, chapter, (int) position);
	}

	public String getChapterText(int chapter) {

		if (chapter >= getChapterCount())
			return null;
		return BookFiles.readChapter(book.getLocalPathHash(),
				book.getChapters().get(chapter));
	}

	/**
	 * Drops every cached chapter, not only the current one, and rebuilds just the current chapter;
	 * others are paginated again when first asked for.
	 */
	public void repaginateCurrent(final Paint paint) {
		final int chapter = getCurrentChapterIndex();
		pageCache.clear();
		paginateChapter(chapter, paint);
	}

	/**
	 * Synchronized so only one pagination runs at a time on this parser. A chapter whose text is
	 * null or empty is never cached, so each request for it reads the file again.
	 */
	private synchronized void paginateChapter(int chapter, Paint paint) {
		List<Page> mPageArray = pageCache.get(chapter);
		if (mPageArray == null || mPageArray.size() < 1) {
			String text = getChapterText(chapter);
			if (!TextUtils.isEmpty(text)) {
				mPageArray = new ArrayList<Page>();
				int accOffset = 0;
				Page page = buildPage(paint, text, chapter, accOffset);
				// Each page starts at the previous page's end offset, and the loop stops at the
				// page flagged as the last of its chapter.
				for (; page != null; page = buildPage(paint, text, chapter,
						page.getEndOffset())) {
					if (page.getLines() != null) {
						mPageArray.add(page);
					}
					if (page.isLastOfChapter())
						break;
				}

				if (mPageArray.size() > 0)
					pageCache.put(chapter, mPageArray);
			}

		}

	}

	/**
	 * Lays out characters from start until linesPerPage lines are full or the text ends. Each
	 * character is measured alone; when the running width passes pageWidth the line is closed and
	 * that character begins a new one. A CRLF pair also closes the line, and empty lines from
	 * consecutive breaks are dropped. The end offset is where the next page begins.
	 */
	private Page buildPage(Paint paint, String text, int chapter, int start) {
		Page page = new Page();

		List<String> lines = new ArrayList<String>();
		String aline = "";
		float width = 0, aChar = 0;
		int textLen = text.length(), pos;

		for (pos = start; pos < textLen; ++pos) {
			final char ch = text.charAt(pos);
			// 换行
			if (ch == '\r' && pos + 1 < textLen && text.charAt(pos + 1) == '\n') {
				if (!TextUtils.isEmpty(aline))
					lines.add(aline);

				aline = "";
				width = 0;
				// The '\n' belongs to this break too.
				++pos;
				// With the page full, pos is moved past the '\n' so the next page starts after the
				// break.
				if (lines.size() == linesPerPage) {
					++pos;
					break;
				}
				continue;
			}
			width += aChar = paint.measureText(ch + "");

			// 满一行的情况下
			if (width > pageWidth) {
				if (!TextUtils.isEmpty(aline))
					lines.add(aline);

				aline = ch + "";
				width = aChar;
			} else {
				aline += ch;
			}

			// Breaking here leaves pos on the character that started the new, unsaved line, so the
			// next page begins with that character again.
			if (lines.size() == linesPerPage) {
				break;
			}
		}

		// The chapter's last line has no break after it.
		if (pos >= textLen && !TextUtils.isEmpty(aline)) {
			lines.add(aline);
		}
		// A page with no text lines, such as one covering only CRLF pairs, still gets one blank
		// line to draw.
		if (lines.size() < 1) {
			lines.add(" ");
		}
		page.setLines(lines);
		page.setEndOffset(pos);
		page.setStartOffset(start);

		page.setTextLength(text.length());
		page.setChapterIndex(chapter);
		return page;
	}

	/**
	 * Returns the first page whose end offset is past offset, i.e. the page holding that
	 * character: with pages ending at 500 and 1000, offset 500 gives the second page. An offset at
	 * or beyond the last end, or a chapter with no pages, gives null.
	 */
	Page findPageAt(Paint paint, int chapter, int offset) {
		this.paginateChapter(chapter, paint);
		List<Page> paginatedChapter = this.pageCache.get(chapter);
		if (paginatedChapter != null) {

			for (int i = 0; i < paginatedChapter.size(); i++) {
				if (offset < paginatedChapter.get(i).getEndOffset()) {
					return paginatedChapter.get(i);
				}
			}
		}

		return null;
	}

	private Page findPageAfter(Paint paint, int chapter, int offset) {
		return findPageAt(paint, chapter, offset);
	}

	/**
	 * Returns the last page ending at or before offset: passed a page's start offset it yields the
	 * page before it, and Integer.MAX_VALUE yields the chapter's final page.
	 */
	private Page findPageBefore(Paint paint, int chapter, int offset) {
		this.paginateChapter(chapter, paint);
		List<Page> paginatedChapter = this.pageCache.get(chapter);

		if (paginatedChapter != null) {
			for (int i = paginatedChapter.size() - 1; i >= 0; --i) {
				if (paginatedChapter.get(i).getEndOffset() <= offset) {
					return paginatedChapter.get(i);
				}
			}
		}

		return null;
	}

	/**
	 * currentPage must not be null; every page change also saves its chapter and start offset as
	 * the book's reading position.
	 */
	public void setCurrentPage(Page currentPage) {
		this.currentPage = currentPage;

		String bookId = String.valueOf(this.book.getLocalPathHash());

		BookDataMan.getBookDataMan(). markBookPosition(bookId, currentPage
						.getChapterIndex(), currentPage
						.getStartOffset());
	}

	public void setLinesPerPage(int linesPerPage) {
		this.linesPerPage = linesPerPage;
	}

	public void setPageWidth(float withWidth) {
		this.pageWidth = withWidth;
	}

	public List<Chapter> getBookChapters() {
		return book.getChapters();
	}

	/**
	 * Example: at chapter index 3 of 10 this gives 0.3, and the last chapter, index 9, gives 0.9.
	 */
	public float getReadProgress() {
		int count = getChapterCount();
		if (count == 0)
			return 0.0f;
		// Progress is measured in whole chapters.
		return (float) (getCurrentChapterIndex() * 1d / count);
	}

	public void clearCache() {
		this.pageCache.clear();
	}
}
