/*
 * Runs the book screens the way a user does, against the StubServer's book data. Covered are the
 * book mall with its refresh, a novel's detail page and shelf, the shelf grid, paged search with
 * its history, opening a detail by id, a category grid, a chapter reply that holds only a
 * translation, and the reader turning pages and switching day/night. Every test starts from
 * BookTesting.setUp. Because requests finish on workers, each step that waits for them goes
 * through BookTesting.waitUntil.
 */
package com.tormevex.ytool.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.stubs.StubServer;
import com.tormevex.ytata.R;
import com.tormevex.ytool.book.data.Book;
import com.tormevex.ytool.book.data.BookChapter;
import com.tormevex.ytool.book.data.BookChapterData;
import com.tormevex.ytool.book.data.SystemDataMan;
import com.tormevex.ytool.book.data.BookDataMan;
import com.tormevex.ytool.book.data.HistoryDataMan;
import com.tormevex.ytool.book.db.BookHSQLDataMan;
import com.tormevex.ytool.common.dta.HttpModuleHandleListener;

import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The book jobs, run as a user runs them, on the replacement server's data.
 */
@RunWith(RobolectricTestRunner.class)
public class BookJobsTest {

    @Before
    public void setUp() throws Exception {
        BookTesting.setUp();
    }

    /**
     * Gives a Book only an id, a title and the type "book". BookRulesTest uses it too.
     */
    static Book book(long id, String title) {
        Book book = new Book();
        book.setId(id);
        book.setTitle(title);
        book.setType("book");
        return book;
    }

    @Test
    public void mallShowsTheCategoriesAndABookOpensItsDetail() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final BookMallFragment mall = new BookMallFragment();
        // The fragment is added to the host's content view and the pending transactions are run at
        // once. The main looper is then idled so the fragment's first load can be posted.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mall).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        BookTesting.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return mall.adapter.getCount() > 1;
            }
        });

        ListView list = (ListView) host.findViewById(R.id.topicList);
        // Builds row 0 directly from the adapter instead of relying on the ListView's own layout.
        View row = mall.adapter.getView(0, null, list);
        assertEquals("经典名著", ((TextView) row.findViewById(R.id.title)).getText().toString());
        ((android.view.ViewGroup) row.findViewById(R.id.bookContainer)).getChildAt(0).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(NovelDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("西游记", ((Book) detail.getSerializableExtra("book")).getTitle());
        // The mall response is also cached, and the cache holds 2 categories.
        assertEquals(2, BookDataMan.getBookDataMan().getCacheBookMall().getDatas().size());

        mall.swipeRefresh.setRefreshing(true);
        mall.onRefresh();
        // The count is already 3 right after onRefresh and is still 3 once the spinner stops, so
        // the refresh does not add the rows twice.
        assertEquals(3, mall.adapter.getCount());
        BookTesting.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !mall.swipeRefresh.isRefreshing();
            }
        });
        assertEquals(3, mall.adapter.getCount());

        // Pulled down while offline, the spinner stops.
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        mall.swipeRefresh.setRefreshing(true);
        mall.onRefresh();
        assertFalse(mall.swipeRefresh.isRefreshing());
    }

    @Test
    public void novelDetailListsEachChapterOnceAndPutsTheBookOnTheShelf() throws Exception {
        // The cached detail, shown first, has a section without an article list.
        BookDataMan.savePref("detailnovel_101", "{\"datas\":[{\"sections\":[{\"title\":\"序\"},"
                + "{\"title\":\"正文\",\"datas\":[{\"id\":10101,\"title\":\"第一回\"}]}]}]}");
        Intent it = new Intent().putExtra("book", book(101L, "西游记"));
        final NovelDetailActivity detail = Robolectric.buildActivity(NovelDetailActivity.class, it).setup().get();
        final TextView chapters = (TextView) detail.findViewById(R.id.chapterText);
        BookTesting.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return chapters.getText().length() > 0;
            }
        });

        // The label and the book both count 2 chapters, yet the expandable list shows a single
        // group. So the section without chapters is not shown as a group.
        assertEquals("总共2章节", chapters.getText().toString());
        assertEquals(2, detail.book.getChapters().size());
        assertEquals(1, ((ExpandableListView) detail.findViewById(R.id.xListView)).getExpandableListAdapter().getGroupCount());
        detail.findViewById(R.id.saveBtn).performClick();
        assertEquals("已添加到书架", ShadowToast.getTextOfLatestToast());
        assertTrue(BookHSQLDataMan.getDbDataManager().isExistBook(101L));

        // Stores position 1 for book "101". The position is saved asynchronously, which is why
        // getBookInfo is polled.
        BookDataMan.getBookDataMan().markBookPosition("101", 1, 0.0, 0);
        BookTesting.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return BookDataMan.getBookDataMan().getBookInfo("101").getLastPos() == 1;
            }
        });
        // Reading resumes at index 1, which is chapter 10102, the second chapter. The activity
        // starts asynchronously, so the test polls with peek before taking it.
        detail.findViewById(R.id.readBtn).performClick();
        BookTesting.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(detail).peekNextStartedActivity() != null;
            }
        });
        Intent reader = shadowOf(detail).getNextStartedActivity();
        assertEquals(BookBrowserActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(Long.valueOf(10102L), ((BookChapter) reader.getSerializableExtra("chapter")).getChapter());
    }

    @Test
    public void myBooksShowsTheShelfAndOpensTheNovelDetail() throws Exception {
        // Written straight into the database, so the shelf grid has exactly one book to show.
        BookHSQLDataMan.getDbDataManager().saveFavoriteBook(book(102L, "三国演义"));
        MyBookActivity myBooks = Robolectric.buildActivity(MyBookActivity.class).setup().get();
        GridView grid = (GridView) myBooks.findViewById(R.id.topicList);

        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Intent detail = shadowOf(myBooks).getNextStartedActivity();
        assertEquals(NovelDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(Long.valueOf(102L), ((Book) detail.getSerializableExtra("book")).getId());
    }

    @Test
    public void bookSearchPagesUntilNothingIsLeft() throws Exception {
        final QueryBookActivity search = Robolectric.buildActivity(QueryBookActivity.class).setup().get();
        // With an empty query field the search only shows a toast.
        search.findViewById(R.id.queryBtn).performClick();
        assertEquals("请输入搜索关键值", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.queryText)).setText("记");
        search.findViewById(R.id.queryBtn).performClick();
        // The first page of results for the query holds 3 books. Each onLoadMore adds the next
        // page: the first call brings the count to 4, and the second brings nothing, only the
        // no-result toast, so the count stays 4.
        BookTesting.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return search.adapter.getCount() == 3;
            }
        });
        search.onLoadMore();
        BookTesting.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return search.adapter.getCount() == 4;
            }
        });
        search.onLoadMore();
        BookTesting.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "搜索无结果".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(4, search.adapter.getCount());
        // Clicking position 1 opens BookDetailActivity with 西游记.
        search.listView.performItemClick(null, 1, 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("西游记", ((Book) detail.getSerializableExtra("book")).getTitle());
        // The search keyword is stored in the history exactly once, and the clear button empties
        // it.
        assertEquals("[记]", HistoryDataMan.getHistoryDataMan().getHistoryBookQueryKeywords().toString());
        search.findViewById(R.id.clearBtn).performClick();
        assertTrue(HistoryDataMan.getHistoryDataMan().getHistoryBookQueryKeywords().isEmpty());
    }

    @Test
    public void bookDetailByIdFetchesTheBookFirst() throws Exception {
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Given only an id, the detail first fetches the book. The started intent then carries the
        // fetched title and its 2 chapters.
        BookDetailActivity.openBookDetail(107L, host);
        BookTesting.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(host).peekNextStartedActivity() != null;
            }
        });
        Book book = (Book) shadowOf(host).getNextStartedActivity().getSerializableExtra("book");
        assertEquals("史记", book.getTitle());
        assertEquals(2, book.getChapters().size());
    }

    @Test
    public void categoryShowsItsBooks() throws Exception {
        // type selects the books to list, and showType is the text put in the banner.
        Intent it = new Intent().putExtra("type", "history").putExtra("showType", "历史");
        final QueryCategoryBookActivity category = Robolectric.buildActivity(QueryCategoryBookActivity.class, it).setup().get();
        BookTesting.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return category.adapter.getCount() == 2;
            }
        });
        assertEquals("历史", ((TextView) category.findViewById(R.id.bannerTitle)).getText().toString());
        assertEquals("史记", category.adapter.getItem(0).getTitle());

        // A cell reused for a book without an author shows no author.
        GridView grid = (GridView) category.findViewById(R.id.xListView);
        // The cell is made for book 0 and then reused for the appended book at position 2, which
        // has no author. It must show an empty author, not the author left over from book 0.
        View cell = category.adapter.getView(0, null, grid);
        category.adapter.appendBooks(Collections.singletonList(book(109L, "无名书")));
        category.adapter.getView(2, cell, grid);
        assertEquals("", ((TextView) cell.findViewById(R.id.author)).getText().toString());
    }

    @Test
    public void aChapterReplyWithItsTranslationAloneStillGivesTheChapter() throws Exception {
        // Replaces the server's handler for this request with a reply that has a translation and
        // nothing else.
        StubServer.on("QueryDetailNovelActicleHandler", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                return "{\"data\":{\"translation\":\"大海之外\"}}";
            }
        });
        final Object[] reply = new Object[1];
        try {
            BookDataMan.getBookDataMan().pullBookChapterByUrl(10101L, new HttpModuleHandleListener() {
                public void onFail(Object params, String msg) {
                    reply[0] = msg;
                }

                public void onComplete(Object params, Object data) {
                    // A null result is turned into a string so that the wait still ends. The cast
                    // further down then fails instead of the test timing out.
                    reply[0] = data == null ? "no chapter" : data;
                }
            });
            BookTesting.waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return reply[0] != null;
                }
            });
        } finally {
            // A new start registers the server's own handlers again.
            StubServer.stop();
            StubServer.start();
        }
        BookChapter chapter = ((BookChapterData) reply[0]).getDatas();
        assertEquals("大海之外", chapter.getChContent());
        // The expected size 4 matches the four characters of the translation text.
        assertEquals(4, chapter.getSize());
    }

    @Test
    public void readerShowsTheChapterItWasOpenedForAndTurnsToTheNext() throws Exception {
        final Book[] pulled = new Book[1];
        BookDataMan.getBookDataMan().pullBookByBookId(101L, new BookDataMan.SuccessListener<Book>() {
            public void success(Book value) {
                pulled[0] = value;
            }
        });
        BookTesting.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return pulled[0] != null;
            }
        });
        // The reader is opened with the fetched book and its first chapter.
        Intent it = new Intent().putExtra("book", pulled[0]).putExtra("chapter", pulled[0].getChapters().get(0));
        ActivityController<BookBrowserActivity> controller = Robolectric.buildActivity(BookBrowserActivity.class, it).setup();
        final BookBrowserActivity reader = controller.get();
        final TextView chapterInfo = (TextView) reader.findViewById(R.id.chapterInfo);

        assertEquals(0, reader.chapterIndex);
        assertEquals("第一回 灵根育孕源流出", chapterInfo.getText().toString());
        // The chapter text arrives asynchronously. The WebView's last loadDataWithBaseURL call
        // must contain it.
        BookTesting.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return reader.currentBook.chaptorContentByIndex(0) != null;
            }
        });
        assertTrue(shadowOf(reader.centerWebView).getLastLoadDataWithBaseURL().data.contains("海外有一国土"));

        // A tap at 0.9 of the width moves to the next chapter, and the info label follows it.
        BookTesting.tap(reader, 0.9f);
        assertEquals(1, reader.chapterIndex);
        assertEquals("第二回 悟彻菩提真妙理", chapterInfo.getText().toString());

        final boolean[] finished = new boolean[1];
        // A static hook, called when the reader finishes during the mode switch.
        BookBrowserActivity.setFinishListener(new BookBrowserActivity.BookFinishListener() {
            public void finish(Context context) {
                finished[0] = true;
            }
        });
        // This button switches day/night to 1. It restarts the reader at the current chapter,
        // 10102, and finishes itself, which calls the hook.
        reader.findViewById(R.id.yejianmoshi).performClick();
        BookTesting.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return reader.isFinishing();
            }
        });
        assertEquals(1, SystemDataMan.getSystemDataMan().getDayNight());
        Intent again = shadowOf(reader).getNextStartedActivity();
        assertEquals(Long.valueOf(10102L), ((BookChapter) again.getSerializableExtra("chapter")).getChapter());
        assertTrue(finished[0]);
        // Takes the controller through pause, stop and destroy, so the activity's teardown runs as
        // well.
        controller.pause().stop().destroy();
    }
}
