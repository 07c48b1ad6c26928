/*
 * Drives the book mall's article search screen and article detail screen against the stub server
 * under Robolectric. The search test checks the empty-query toast, types a keyword and waits for
 * five results, then opens the first two rows and expects the article screen and the novel screen.
 * It then reopens search, expects two history rows and clears them. The detail test passes a title
 * extra and waits for the author text to arrive.
 */
package com.tormevex.ytata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.stubs.StubServer;
import com.tormevex.ytool.book.NovelDetailActivity;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The article search of the book mall and the article detail, on the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest {

    @Before
    public void setUp() throws Exception {
        // Started before every test so each screen's requests reach the stub server.
        StubServer.start();
    }

    @Test
    public void searchFindsArticlesAndBooksAndKeepsWhatWasOpened() throws Exception {
        SearchArticleActivity search = Robolectric.buildActivity(SearchArticleActivity.class).setup().get();
        search.findViewById(R.id.queryBtn).performClick();
        // A click with an empty query field only shows this toast and runs no search.
        assertEquals("请输入搜索关键值", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.queryText)).setText("记");
        search.findViewById(R.id.queryBtn).performClick();
        final ListView results = (ListView) search.findViewById(R.id.xListView);
        // Results come back on a worker thread, so the looper runs until the adapter holds the
        // five expected rows.
        Idle.until(new Callable<Boolean>() {
            public Boolean call() {
                return results.getAdapter().getCount() == 5;
            }
        });
        results.performItemClick(null, 0, 0);
        Intent article = shadowOf(search).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("岳阳楼记", article.getStringExtra("articleTitle"));
        // Row 1 is a book rather than an article, so it opens the novel detail screen instead.
        results.performItemClick(null, 1, 0);
        assertEquals(NovelDetailActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        search.finish();
        // A fresh activity reads the history again, and its two rows match the two rows opened
        // above.
        SearchArticleActivity again = Robolectric.buildActivity(SearchArticleActivity.class).setup().get();
        ListView history = (ListView) again.findViewById(R.id.historyList);
        assertEquals(2, history.getAdapter().getCount());
        // Clearing empties the same adapter in place, so the history reference held above sees
        // zero.
        again.findViewById(R.id.clearBtn).performClick();
        assertEquals(0, history.getAdapter().getCount());
    }

    @Test
    public void articleDetailShowsTheArticleOfTheTitle() throws Exception {
        Intent it = new Intent().putExtra("articleTitle", "师说");
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, it).setup().get();
        final TextView author = (TextView) detail.findViewById(R.id.author);
        // The author is filled in only after the request for the title ends, so empty text means
        // the reply has not arrived yet.
        Idle.until(new Callable<Boolean>() {
            public Boolean call() {
                return author.getText().length() > 0;
            }
        });
        assertEquals("韩愈", author.getText().toString());
    }
}
