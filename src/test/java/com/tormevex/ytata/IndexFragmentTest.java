/*
 * Tests the daily index list fragment against the stub server, and holds looper helpers that other
 * tests in the package reuse. awaitRows and awaitStarted poll up to 500 times in 20 ms steps,
 * idling the paused main looper so replies posted from worker threads are delivered. click taps a
 * row using a real row view, then waits for the screen it starts. The test checks the grouped
 * rows, the screens opened by three entry types, a type label's toast and a swipe refresh. It also
 * checks that a reopen with the server stopped shows the cached rows without the empty view.
 */
package com.tormevex.ytata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.stubs.StubServer;
import com.tormevex.ytool.baike.BaikeDetailActivity;
import com.tormevex.ytool.book.BookDetailActivity;
import com.tormevex.ytool.read.ReadBrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest {

	@Before
	public void startServer() throws Exception {
		StubServer.start();
	}

	/** Runs the paused main looper until the list holds rows (the request ends on a worker). */
	static void awaitRows(ListView list, int rows) throws InterruptedException {
		// Stops as soon as the count matches, and the assertion after the loop reports the actual
		// count if it never does.
		for (int i = 0; i < 500 && list.getAdapter().getCount() != rows; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(rows, list.getAdapter().getCount());
	}

	static Intent click(FragmentActivity host, ListView list, int position) throws InterruptedException {
		// The row view is built with getView so any listener that reads the clicked view gets a
		// real one, and the position doubles as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return awaitStarted(host);
	}

	/** The next screen the activity starts (book and read pages are started once their data came). */
	static Intent awaitStarted(android.app.Activity activity) throws InterruptedException {
		Intent started = shadowOf(activity).getNextStartedActivity();
		// Returns null if nothing starts within about ten seconds, which leaves the caller's
		// getComponent to fail.
		for (int i = 0; i < 500 && started == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			started = shadowOf(activity).getNextStartedActivity();
		}
		return started;
	}

	private IndexFragment show(FragmentActivity host) {
		IndexFragment fragment = new IndexFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Running pending transactions at once makes the fragment's view exist when the caller
		// looks it up.
		host.getSupportFragmentManager().executePendingTransactions();
		return fragment;
	}

	@Test
	public void dailyListLoadsGroupedByTypeAndRowsOpenTheirArticles() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		IndexFragment fragment = show(host);
		ListView list = (ListView) fragment.getView().findViewById(R.id.xListView);

		// header + 10 entries under 5 type labels (read, baike, listen, book, radio): none dropped
		awaitRows(list, 16);
		// Position 0 is the header, whose title carries its kind in angle brackets.
		assertEquals("西游记<名著>", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title)).getText().toString());
		assertEquals("我的阅读", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.title)).getText().toString());
		// Adapter positions count the header and the type labels, so items 11 and 14 fall in the
		// book and radio groups.
		assertEquals("三国演义", fragment.adapter.getItem(11).getTitle());
		assertEquals("晚安故事电台", fragment.adapter.getItem(14).getTitle());

		// Positions 2, 6 and 12 are entries of the read, baike and book groups, and each opens its
		// own screen.
		assertEquals(ReadBrowserActivity.class.getName(), click(host, list, 2).getComponent().getClassName());
		assertEquals(BaikeDetailActivity.class.getName(), click(host, list, 6).getComponent().getClassName());
		assertEquals(BookDetailActivity.class.getName(), click(host, list, 12).getComponent().getClassName());
		// A tap on a type label only shows a toast and starts no screen.
		list.performItemClick(null, 1, 1);
		assertEquals("category label", ShadowToast.getTextOfLatestToast());

		// a swipe fetches the list again and stops the spinner
		fragment.swipeContainer.setRefreshing(true);
		// The swipe is simulated by raising the spinner and calling onRefresh directly, and the
		// loop waits for the fragment to lower it.
		fragment.onRefresh();
		for (int i = 0; i < 500 && fragment.swipeContainer.isRefreshing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(fragment.swipeContainer.isRefreshing());
		// The refreshed list replaces the old rows rather than adding to them, so the count stays
		// at 16.
		assertEquals(16, list.getAdapter().getCount());

		// a new page shows the cached list at once, without the empty panel when the server is gone
		StubServer.stop();
		try {
			// The second fragment in the same host must fill its list from cache while being
			// created, with no looper idling before the check.
			IndexFragment again = show(host);
			assertEquals(16, ((ListView) again.getView().findViewById(R.id.xListView)).getAdapter().getCount());
			assertEquals(View.GONE, again.emptyView.getVisibility());
		} finally {
			StubServer.start();
		}
	}
}
