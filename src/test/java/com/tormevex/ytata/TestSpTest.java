/*
 * A single Robolectric test of TestSp's book mall list against the stub server. It waits for the
 * first load and checks the row count. It then refreshes online and offline, and clicks the search
 * row in the header.
 */
package com.tormevex.ytata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;

import com.tormevex.stubs.StubServer;
import com.tormevex.ytool.book.data.BookDataMan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestSpTest {

	@Test
	public void bookMallLoadsAndSearchOpens() throws Exception {
		StubServer.start();
		TestSp activity = Robolectric.buildActivity(TestSp.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.topicList);

		// the header, the categories of the book mall, the adapter's last row
		activity.refreshLayout.setRefreshing(true);
		// Polls at most 500 times at 20 ms each, about 10 s. The real-time sleeps let the request
		// be answered, and idling the looper delivers the result; polling stops once the spinner
		// is off.
		for (int i = 0; i < 500 && activity.refreshLayout.isRefreshing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		int categories = BookDataMan.getBookDataMan().getCacheBookMall().getDatas().size();
		assertTrue(categories > 0);
		// The header and the adapter's last row come on top of one row per category; for example,
		// 5 categories give 7 rows.
		assertEquals(categories + 2, list.getAdapter().getCount());

		// a swipe fetches again and stops the spinner
		activity.refreshLayout.setRefreshing(true);
		activity.onRefresh();
		for (int i = 0; i < 500 && activity.refreshLayout.isRefreshing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(activity.refreshLayout.isRefreshing());
		assertEquals(categories + 2, list.getAdapter().getCount());

		// offline, a swipe shows the cached mall and stops the spinner
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		activity.refreshLayout.setRefreshing(true);
		activity.onRefresh();
		assertFalse(activity.refreshLayout.isRefreshing());
		assertEquals(categories + 2, list.getAdapter().getCount());

		// The header row at position 0 is built straight from the adapter, and its queryRL is
		// clicked.
		list.getAdapter().getView(0, null, list).findViewById(R.id.queryRL).performClick();
		assertEquals(SearchArticleActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
