/*
 * Checks the category article list screen, reached through ForwardHelper with a category key and a
 * title. It waits for three rows from the stub server and checks their content and the day's
 * cache. It opens a row and refreshes by swipe. It then stops the server and reopens the screen to
 * confirm the cached rows show and the empty panel stays hidden. The server is restarted in a
 * finally block so later tests still find it.
 */
package com.tormevex.ytata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.stubs.StubServer;
import com.tormevex.ytool.book.BookDetailActivity;
import com.tormevex.ytool.ytata.TataDataMan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryActicleActivityTest {

	@Test
	public void categoryListLoadsAndCachesAndRowsOpenTheirArticles() throws Exception {
		StubServer.start();
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		// The intent ForwardHelper builds is captured from the launcher and reused, so the test
		// also covers the extras it puts in.
		ForwardHelper.toCategoryActicleActivity(from, "tushu", "图书");
		Intent intent = shadowOf(from).getNextStartedActivity();
		CategoryActicleActivity activity = Robolectric.buildActivity(CategoryActicleActivity.class, intent).setup().get();
		assertEquals("图书", ((TextView) activity.findViewById(R.id.titleText)).getText().toString());

		ListView list = (ListView) activity.findViewById(R.id.xListView);
		// Up to 500 rounds of 20 ms, about ten seconds, before the count assertion fails.
		for (int i = 0; i < 500 && list.getAdapter().getCount() == 0; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("三国演义", activity.adapter.getItem(1).getTitle());
		assertEquals("99次浏览", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.desc)).getText().toString());
		// The loaded list is stored under the category key, and the offline reopen below depends
		// on that stored copy.
		assertEquals(3, TataDataMan.getDataMan().loadDailyCacheByCategory("tushu").size());

		list.performItemClick(null, 0, 0);
		// The detail screen may start only after its own data comes, so awaitStarted polls the
		// looper.
		assertEquals(BookDetailActivity.class.getName(), IndexFragmentTest.awaitStarted(activity).getComponent().getClassName());

		// a swipe fetches again and stops the spinner
		activity.swipeContainer.setRefreshing(true);
		// The swipe is simulated by raising the spinner and calling onRefresh directly, and the
		// loop waits for the screen to lower it.
		activity.onRefresh();
		for (int i = 0; i < 500 && activity.swipeContainer.isRefreshing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(activity.swipeContainer.isRefreshing());
		assertEquals(3, list.getAdapter().getCount());

		// opened again with the server gone: the cached list, without the empty panel
		StubServer.stop();
		try {
			CategoryActicleActivity again = Robolectric.buildActivity(CategoryActicleActivity.class, intent).setup().get();
			assertEquals(3, again.adapter.getCount());
			assertEquals(View.GONE, again.noListView.getVisibility());
		} finally {
			StubServer.start();
		}
	}
}
