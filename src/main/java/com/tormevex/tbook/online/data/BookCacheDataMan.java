/*
 * Tracks which online books are saved for offline reading and fetches their chapters. The list of
 * downloaded book ids and a BookInfo JSON for each book are kept in preferences through the
 * inherited getPref and savePref. The singleton reloads the in-memory list from preferences when
 * it is created. cacheBook fills the chapter cache through ten pooled tasks and records progress
 * in an in-memory status map. getBookChapter serves one chapter from the cache first and from the
 * network second.
 */
package com.tormevex.tbook.online.data;

import android.text.TextUtils;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.tbook.online.TaskMgr;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BookCacheDataMan extends SuperDataMan {

	/**
	 * Ids of downloaded books. getDownloadedBook replaces this list with the one parsed from
	 * preferences, so the other methods see the persisted set.
	 */
	private List<String> downloadedBooks = new ArrayList<String>();
	/**
	 * Per-book download state, keyed by the decimal book id. The worker tasks of cacheBook write
	 * to it, hence the concurrent map. It lives only in memory and starts empty for each new
	 * instance.
	 */
	private Map<String, Integer> downloadStatus = new ConcurrentHashMap<String, Integer>();
	public static final int DOWNLOAD_STATUS_NOT = 0;
	public static final int DOWNLOAD_STATUS_START = 1;
	public static final int DOWNLOAD_STATUS_FINISHED = 2;

	private BookCacheDataMan() {
	}

	public boolean isDownloadedBook(String url) {
		return downloadedBooks.contains(url);
	}

	/**
	 * True when the id is not in the downloaded list and no download is running. A missing entry
	 * and DOWNLOAD_STATUS_FINISHED both count, so a finished book that was never passed to
	 * addDownloadedBook still returns true.
	 */
	public boolean isNeedDownloaded(String bookId) {
		Integer status = downloadStatus.get(bookId);
		return !isDownloadedBook(bookId)
				&& (status == null || status != DOWNLOAD_STATUS_START);
	}

	public List<String> getDownloadedBook() {
		// The key holds a JSON array, and the default "[]" parses to an empty list when nothing
		// was saved.
		String ret = this.getPref("config_book_downloaded_bookinfo", "[]");
		downloadedBooks = ETMan.getMananger().getGson().fromJson(ret, List.class);
		return downloadedBooks;
	}

	public BookInfo getBookInfo(String bookId) {
		// Each book's info lives under its own key. The default "{}" parses to a BookInfo with no
		// book, which the null check turns into a null result.
		String ret = this.getPref("config_book_bookinfo_" + bookId, "{}");
		BookInfo bookInfo = ETMan.getMananger().getGson().fromJson(ret, BookInfo.class);
		if(bookInfo.getBook() == null){
			return null;
		}
		return bookInfo;
	}

	public void addDownloadedBook(String bookId, Book book) {
		String ret = this.getPref("config_book_downloaded_bookinfo", "[]");
		// After this call allKey is the same object as downloadedBooks, so the add below is
		// included in the JSON saved next.
		List<String> allKey = getDownloadedBook();
		if (!downloadedBooks.contains(bookId)) {
			downloadedBooks.add(bookId);
			this.savePref("config_book_downloaded_bookinfo", ETMan.getMananger()
					.getGson().toJson(allKey));
			// Info already saved for the book is kept, and a new BookInfo is written only when
			// none exists.
			BookInfo savedInfo = getBookInfo(bookId);
			BookInfo bookInfo;
			if (savedInfo == null) {
				bookInfo = new BookInfo(book);
				ret = ETMan.getMananger().getGson().toJson(bookInfo);
				this.savePref("config_book_bookinfo_" + bookId, ret);
			}
		}
	}

	/**
	 * Creates the single instance lazily under the class lock and loads the downloaded list once,
	 * at creation.
	 */
	public static synchronized BookCacheDataMan getBookDataMan() {
		if (bookDataMan == null) {
			bookDataMan = new BookCacheDataMan();
			bookDataMan.getDownloadedBook();
		}
		return bookDataMan;
	}

	private static BookCacheDataMan bookDataMan;

	/**
	 * Ten workers drain one shared queue. poll hands each chapter to exactly one worker and
	 * returns null once the queue is empty, which ends that worker. Each worker pauses one second
	 * per chapter, so at most about ten requests go out per second. The book's status is
	 * DOWNLOAD_STATUS_START until a worker finds the queue empty.
	 */
	public void cacheBook(final Book book) {
		// Keyed with String.valueOf of the id, the same form that isNeedDownloaded looks up.
		downloadStatus.put(String.valueOf(book.getId()), DOWNLOAD_STATUS_START);
		final ConcurrentLinkedQueue<BookChapter> queue = new ConcurrentLinkedQueue<BookChapter>();
		for (BookChapter chapter : book.getChapters()) {
			queue.add(chapter);
		}
		int taskCount = 10;
		for (int i = 0; i < taskCount; i++) {
			TaskMgr.getTaskMgr().executeTask(new Runnable() {
				@Override
				public void run() {
					while (true) {
						BookChapter chapter = queue.poll();
						if (chapter == null) {
							downloadStatus.put(String.valueOf(book.getId()), DOWNLOAD_STATUS_FINISHED);
							return;
						}
						cacheBookChapter(book, chapter);
						// An interrupt only cuts the pause short, and the loop goes on to the next
						// chapter.
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
						}
					}
				}
			});
		}
	}

	/**
	 * Looks for the chapter content file first and sends a background request only when no cached
	 * file exists for this book and chapter.
	 */
	public void cacheBookChapter(final Book book, final BookChapter chapter) {
		boolean existCache = BookDataMan.getBookDataMan()
				.existCacheChapterContentFile(String.valueOf(book.getId()),
						chapter);
		if (!existCache) {
			BookDataMan.getBookDataMan().pullBookChapterByUrlBackground(
					book.getId(), chapter.getChapter(),
					new HttpModuleHandleListener() {
						@Override
						public void onFail(Object reqData, String errMsg) {
						}

						@Override
						public void onComplete(Object reqData, Object result) {
							BookChapterData chapterData = (BookChapterData) result;
							if (!TextUtils.isEmpty(chapterData.getDatas().getContent())) {
							}
						}
					});
		}
	}
	
	/**
	 * Unlike the other overload, this takes the id as a number and requests the chapter with
	 * pullBookChapterByUrl without checking the cache first.
	 */
	public void cacheBookChapter(final BookChapter chapter, long bookId) {
		BookDataMan.getBookDataMan()
				.pullBookChapterByUrl(
						bookId, chapter.getChapter(),
						new HttpModuleHandleListener() {
							@Override
							public void onFail(Object reqData, String errMsg) {
							}

							@Override
							public void onComplete(Object reqData, Object result) {
								BookChapterData chapterData = (BookChapterData) result;
								if (!TextUtils.isEmpty(chapterData.getDatas().getContent())) {
								}
							}
						});
	}

	/**
	 * Does nothing when listener is null. Cached content is delivered at once; otherwise the
	 * chapter is requested and the listener is called from the request callback.
	 */
	public void getBookChapter(final Book book, final BookChapter chapter,
			final BookCacheListener listener) {
		if (listener != null) {
			String content = BookDataMan.getBookDataMan()
					.getCacheChapterContent(String.valueOf(book.getId()),
							chapter);
			if (!TextUtils.isEmpty(content)) {
				chapter.setContent(content);
				listener.onResult(chapter);
			} else {
				BookDataMan.getBookDataMan().pullBookChapterByUrl(
						book.getId(), chapter.getChapter(),
						new HttpModuleHandleListener() {
							@Override
							public void onFail(Object reqData, String errMsg) {
								// A failed request reports a fixed message rather than errMsg.
								listener.onError("加载错误");
							}

							@Override
							public void onComplete(Object reqData, Object result) {
								BookChapterData chapterData = (BookChapterData) result;
								// When the fetched content is empty, the listener gets neither
								// onResult nor onError.
								if (!TextUtils.isEmpty(chapterData.getDatas()
										.getContent())) {
									chapter.setContent(chapterData.getDatas().getContent());
									listener.onResult(chapter);
								}
								
							}
						});
			}
		}
	}

	/**
	 * Receives from getBookChapter either the chapter with its content set or an error message.
	 */
	public interface BookCacheListener {
		void onResult(BookChapter chapter);
		void onError(String error);
	}

}
