/*
 * Exercises the read screens in Robolectric against a restarted StubServer: an article page opened
 * by id, a category list and the daily index fragment. Each test waits for the server's data and
 * checks the lists. It checks that row 0 drops its image once its article's image URL is emptied,
 * and that clicks start the browser with the article in the "acticle" extra. The last steps check
 * what ReadDataMan has cached or marked.
 */
package com.tormevex.ytool.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tormevex.publish.view.PublishReplyView;
import com.tormevex.stubs.StubServer;
import com.tormevex.ytata.R;
import com.tormevex.ytool.AreaTests;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReadJobsTest {

    @Before
    public void start() throws Exception {
        StubServer.stop();
        StubServer.start();
    }

    /**
     * Polled rather than read once, as the start need not have happened when the open call
     * returns; each started intent is handed out once, so a later read gets the next.
     */
    private static Intent started(final Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        AreaTests.until(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** Row 0 shows its article's image; bound again once the article has no image url, it shows none. */
    private static View rowDropsTheImageOfAnEmptiedUrl(ListAdapter adapter, ReadActicle article, ListView list) throws Exception {
        // A new row is bound without convertView; the wait covers the picture arriving after
        // binding, and the article is changed in place, so the adapter must hold this same object.
        final View row = adapter.getView(0, null, list);
        final ImageView image = (ImageView) row.findViewById(R.id.mainimage);
        AreaTests.until(new Callable<Boolean>() {
            public Boolean call() {
                return image.getDrawable() != null;
            }
        });
        article.setImgUrl("");
        adapter.getView(0, row, list);
        assertNull(image.getDrawable());
        return row;
    }

    @Test
    public void articleByIdShowsTakesACommentWithAnImageAndBecomesAFavouriteAndTheLastRead() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReadBrowserActivity.open(11L, host);
        final ReadBrowserActivity page = Robolectric.buildActivity(ReadBrowserActivity.class, started(host)).setup().get();
        // The title is checked straight after setup, while the comment list and its count line
        // load later and are polled for together.
        assertEquals("小马过河", page.acticle.getTitle());
        AreaTests.until(new Callable<Boolean>() {
            public Boolean call() {
                return page.list.size() == 1 && page.commentText.getText().toString().equals("查看全部评论（1）");
            }
        });
        assertEquals("小马真勇敢！", page.list.get(0).getContent());

        // Posting needs the sign-in; the image is an empty temporary file, and the second comment
        // must come back with a file-server URL.
        AreaTests.signIn("reader1");
        File image = File.createTempFile("pic", ".jpg");
        new FileOutputStream(image).close();
        PublishReplyView box = (PublishReplyView) page.findViewById(R.id.comment_view);
        box.setText("我也想试试");
        box.setImage(image);
        page.doReply();
        AreaTests.until(new Callable<Boolean>() {
            public Boolean call() {
                return page.list.size() == 2;
            }
        });
        assertTrue(page.list.get(1).getImgUrl().startsWith("http://file-server.example/filesystem/files/"));
        // onResume is called by hand to refresh the count line from one comment to two.
        page.onResume();
        AreaTests.until(new Callable<Boolean>() {
            public Boolean call() {
                return page.commentText.getText().toString().equals("查看全部评论（2）");
            }
        });
        AreaTests.signOut();

        // The favourite steps run signed out; tapping item_right in the favourites row is expected
        // to remove article 11 again.
        page.favorBtn.performClick();
        assertTrue(ReadDataMan.getReadDataMan().isFavorite(11L));
        ReadFavorListActivity favors = Robolectric.buildActivity(ReadFavorListActivity.class).setup().get();
        assertEquals(1, favors.items.size());
        ListView list = (ListView) favors.findViewById(R.id.xListView);
        rowDropsTheImageOfAnEmptiedUrl(list.getAdapter(), favors.items.get(0), list).findViewById(R.id.item_right).performClick();
        assertFalse(ReadDataMan.getReadDataMan().isFavorite(11L));

        // started() already took host's first intent, so this read gets the one openLast starts,
        // naming article 11 as the last read.
        ReadBrowserActivity.openLast(host);
        assertEquals(Long.valueOf(11), ((ReadActicle) shadowOf(host).getNextStartedActivity()
                .getSerializableExtra("acticle")).getId());
    }

    @Test
    public void categoryListShowsItsArticles() throws Exception {
        // The category's code "story" is also the key ReadDataMan's cache is read back by, and
        // that cache must hold both listed articles.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadListActivity.class)
                .putExtra("menu", new ReadCategory("故事", "story"));
        final ReadListActivity page = Robolectric.buildActivity(ReadListActivity.class, intent).setup().get();
        AreaTests.until(new Callable<Boolean>() {
            public Boolean call() {
                return page.mAdapter.getCount() == 2;
            }
        });
        assertEquals("乌鸦喝水", page.mAdapter.getItem(1).getTitle());
        ListView list = (ListView) page.findViewById(R.id.xListView);
        rowDropsTheImageOfAnEmptiedUrl(page.mAdapter, page.mAdapter.getItem(0), list);
        list.performItemClick(null, 1, 1);
        assertEquals("乌鸦喝水", ((ReadActicle) shadowOf(page).getNextStartedActivity()
                .getSerializableExtra("acticle")).getTitle());
        assertEquals(2, ReadDataMan.getReadDataMan().loadCacheByMenu("story").size());
    }

    @Test
    public void dailyPageHeadsWithTheFirstArticle() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final ReadIndexFragment fragment = new ReadIndexFragment();
        // executePendingTransactions makes the fragment's view now, before the visible hint asks
        // it to load.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        fragment.setUserVisibleHint(true);
        AreaTests.until(new Callable<Boolean>() {
            public Boolean call() {
                return fragment.headActicle != null;
            }
        });
        assertEquals("小马过河", fragment.headActicle.getTitle());
        // Three daily articles come back: the first heads the page and the adapter lists the other
        // two, while the cache keeps all three.
        assertEquals(2, fragment.mAdapter.getCount());
        ListView list = (ListView) fragment.getView().findViewById(R.id.xListView);
        rowDropsTheImageOfAnEmptiedUrl(fragment.mAdapter, fragment.mAdapter.getItem(0), list);
        list.performItemClick(null, 1, 1);
        assertEquals("乌鸦喝水", ((ReadActicle) shadowOf(host).getNextStartedActivity()
                .getSerializableExtra("acticle")).getTitle());
        assertEquals(3, ReadDataMan.getReadDataMan().loadDailyCache().size());

        // a pager may mark the page visible before its view is made: it loads (the cache first) once the view is there
        ReadIndexFragment early = new ReadIndexFragment();
        early.setUserVisibleHint(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, early).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        // Nothing is awaited: the two rows come from the daily cache the first half filled, three
        // articles less the head.
        assertEquals(2, early.mAdapter.getCount());
    }

}
