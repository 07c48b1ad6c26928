/*
 * Drives BaikeDetailActivity through the StubServer. It opens an article by id, loads its comments
 * and the comment count, and posts a comment with an image. It also covers reply mode armed by
 * handler message 10, the media views for each article, phrase lookup, the share and finish hooks,
 * and a favourite made while signed out. Every test begins on a newly started server and signs out
 * afterwards. The open helper waits twice: once for the fetch that starts the page, and again for
 * the page's own loading.
 */
package com.tormevex.ytool.baike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tormevex.stubs.StubServer;
import com.tormevex.ytata.R;
import com.tormevex.ytool.AreaTests;
import com.tormevex.ytool.ShareListener;
import com.tormevex.ytool.comment.Comment;
import com.tormevex.ytool.comment.CommentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaikeDetailJobsTest {

    @Before
    public void start() throws Exception {
        // Stopped before being started, so each test gets a freshly started server rather than one
        // left running by the previous test.
        StubServer.stop();
        StubServer.start();
    }

    @After
    public void signOut() {
        // Runs after every test, so a sign-in made in one test cannot carry over to the next.
        AreaTests.signOut();
    }

    /** BaikeDetailActivity.open(id, activity) fetches the article, then starts the page. */
    private BaikeDetailActivity open(long id) throws Exception {
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // open fetches first and starts the page from host only after that. Because of this the
        // test has to poll the host for the started intent.
        BaikeDetailActivity.open(id, host);
        final Intent[] started = new Intent[1];
        AreaTests.until(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(host).getNextStartedActivity();
                return started[0] != null;
            }
        });
        final BaikeDetailActivity page = Robolectric.buildActivity(BaikeDetailActivity.class, started[0]).setup().get();
        AreaTests.until(new Callable<Boolean>() {
            public Boolean call() {
                // For article 1 the second clause stays false, so the wait lasts until its
                // comments arrive. For articles 2 and 3 it holds once the page's news carries the
                // other id.
                return !page.list.isEmpty() || page.news.getId() != 1;
            }
        });
        return page;
    }

    @Test
    public void articleShowsWithItsCommentsAndTakesANewOne() throws Exception {
        // Signed in, so the reply and the favourite later in this test are allowed.
        AreaTests.signIn("reader1");
        final BaikeDetailActivity page = open(1);
        assertEquals("春眠不觉晓", page.news.getTitle());
        assertEquals("读的时候注意停顿。", page.list.get(0).getContent());
        WebView web = (WebView) page.findViewById(R.id.webview);
        // The WebView client is called by hand because no page actually loads. String.valueOf
        // turns a missing toast into "null", so having no toast at all also passes.
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        assertTrue(!String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("add tranJs error"));
        AreaTests.until(new Callable<Boolean>() {
            public Boolean call() {
                return "查看全部评论（1）".equals(page.commentText.getText().toString());
            }
        });

        // An empty temporary .jpg file is enough to act as the attached image.
        File image = File.createTempFile("pic", ".jpg");
        new FileOutputStream(image).close();
        page.publishView.setText("真美");
        page.publishView.setImage(image);
        page.doReply();
        AreaTests.until(new Callable<Boolean>() {
            public Boolean call() {
                return page.list.size() == 2;
            }
        });
        // The count label only changes after onRefresh, so the second wait depends on that call.
        page.onRefresh();
        AreaTests.until(new Callable<Boolean>() {
            public Boolean call() {
                return "查看全部评论（2）".equals(page.commentText.getText().toString());
            }
        });
        Comment mine = page.list.get(1);
        assertEquals("真美", mine.getContent());
        assertTrue(mine.getImgUrl().startsWith("http://upload.example/filesystem/files/"));

        // Clicking position 1 opens CommentActivity with targetId 1, the id of the article.
        page.commentList.performItemClick(null, 1, 0);
        Intent all = shadowOf(page).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), all.getComponent().getClassName());
        assertEquals(1L, all.getLongExtra("targetId", 0));

        // While signed in, the favourite button stores the article in BaikeHSQLDataMan.
        page.favorBtn.performClick();
        assertTrue(BaikeHSQLDataMan.getDbDataManager().isExistFavoriteActicle(1L));
    }

    @Test
    public void headerRowDoesNotArmReplyMode() throws Exception {
        AreaTests.signIn("reader1");
        final BaikeDetailActivity page = open(1);
        // Message 10 carrying -2 leaves reply mode off. With 0 it arms reply mode and prefills the
        // reply prefix with the comment author's name.
        page.handler.handleMessage(page.handler.obtainMessage(10, -2));
        assertTrue(!page.isReply);
        page.handler.handleMessage(page.handler.obtainMessage(10, 0));
        assertTrue(page.isReply);
        assertEquals("回复语文老师 : ", page.publishView.getComment());
        // the header row after a comment's row: a comment written then goes to the article
        page.handler.handleMessage(page.handler.obtainMessage(10, -2));
        page.publishView.setText("好诗");
        page.doReply();
        AreaTests.until(new Callable<Boolean>() {
            public Boolean call() {
                return page.list.size() == 2;
            }
        });
        // The new comment's toTargetId is "0", so the earlier comment's reply target was dropped.
        assertEquals("0", page.list.get(1).getToTargetId());
    }

    @Test
    public void imageAudioAndVideoArticlesShowTheirMedia() throws Exception {
        // Article 2 shows the main image and the pronunciation container. Article 3 shows the
        // media view and hides the main image.
        BaikeDetailActivity image = open(2);
        assertEquals(View.VISIBLE, image.findViewById(R.id.mainimage).getVisibility());
        assertEquals(View.VISIBLE, image.findViewById(R.id.fayinContainer).getVisibility());
        BaikeDetailActivity video = open(3);
        assertEquals(View.VISIBLE, video.findViewById(R.id.mediaView).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.mainimage).getVisibility());
    }

    @Test
    public void tappedPhraseIsLookedUp() throws Exception {
        final BaikeDetailActivity page = open(3);
        // EventData is an inner class, so it is created from the page instance.
        BaikeDetailActivity.EventData tap = page.new EventData();
        tap.data = "守株待兔";
        tap.data2 = "0.5,0.5";
        // Called directly on the test thread, in place of an event delivery.
        page.onEventMainThread(tap);
        final TextView means = (TextView) page.findViewById(R.id.wordMeans);
        AreaTests.until(new Callable<Boolean>() {
            public Boolean call() {
                return means.getText().toString().contains("比喻死守狭隘经验");
            }
        });
        assertEquals("守株待兔", ((TextView) page.findViewById(R.id.word)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.readBtn).getVisibility());
        page.findViewById(R.id.readBtn).performClick();
        assertEquals("正在发音", ShadowToast.getTextOfLatestToast());

        // a word the dictionary does not hold shows the failure on the wait label
        tap.data = "春天";
        // The same event object is reused with a word that the lookup does not find.
        page.onEventMainThread(tap);
        final TextView wait = (TextView) page.findViewById(R.id.waitLabel);
        AreaTests.until(new Callable<Boolean>() {
            public Boolean call() {
                return "查询失败,请重试!".equals(wait.getText().toString());
            }
        });
        assertEquals(View.VISIBLE, wait.getVisibility());
    }

    @Test
    public void shareAndFinishGoThroughTheHomeScreensHooks() throws Exception {
        final Object[] got = new Object[2];
        // Both hooks are static. The finally block sets them back to null so that later tests do
        // not call into this test's lambdas.
        BaikeDetailActivity.setShareListener(new ShareListener() {
            public void show(Object obj, Activity activity, View parent) {
                got[0] = obj;
            }
        });
        BaikeDetailActivity.setFinishListener(new BaikeDetailActivity.BaikeFinishListener() {
            public void finish(Context context) {
                got[1] = context;
            }
        });
        try {
            BaikeDetailActivity page = open(2);
            page.findViewById(R.id.shareBtn).performClick();
            // Sharing hands over the page's news object itself.
            assertEquals(page.news, got[0]);
            // loginBack(null) ends up in the finish hook, which receives the page as its context.
            page.loginBack(null);
            assertEquals(page, got[1]);
        } finally {
            BaikeDetailActivity.setShareListener(null);
            BaikeDetailActivity.setFinishListener(null);
        }
    }

    @Test
    public void signedOutFavouriteAsksToSignIn() throws Exception {
        // No signIn here, and the previous test's @After has signed out, so the favourite only
        // shows a sign-in toast.
        BaikeDetailActivity page = open(2);
        page.favorBtn.performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
