/*
 * Hosts the category tab fragment in a bare FragmentActivity and checks its ViewPager: four pages,
 * with the second selected at start. It finds the baike page among the child fragments, waits for
 * its three entries, checks their row view types and expects a row tap to open the baike detail
 * screen. It then detaches and reattaches the fragment and checks that each child page's view sits
 * in the new pager. Finally it removes the fragment and checks that no fragment is left in the
 * manager and that the fragment is no longer registered on the default EventBus.
 */
package com.tormevex.ytata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.tormevex.stubs.StubServer;
import com.tormevex.ytool.baike.BaikeDetailActivity;
import com.tormevex.ytool.baike.BaikeIndexFragment;
import com.tormevex.ytool.book.BookMallFragment;
import com.tormevex.ytool.read.ReadIndexFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryTabFragmentTest {

	@Test
	public void fourTabsOpenOnTheSecondAndTheBaikePageListsItsArticles() throws Exception {
		StubServer.start();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		CategoryTabFragment fragment = new CategoryTabFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		// Idling the main looper lets work posted by the pager and its pages run before the views
		// are inspected.
		shadowOf(Looper.getMainLooper()).idle();

		ViewPager pager = (ViewPager) fragment.getView().findViewById(R.id.categorypager);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals("有趣", pager.getAdapter().getPageTitle(2));
		// Index 1 is the second of four tabs, so the pager does not start on its first page.
		assertEquals(1, pager.getCurrentItem());

		List<Class<?>> pages = new ArrayList<Class<?>>();
		BaikeIndexFragment baike = null;
		// The support manager's list can hold null slots, so each page is checked for null before
		// its class is read.
		for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
			if (page != null) {
				pages.add(page.getClass());
			}
			if (page instanceof BaikeIndexFragment) {
				baike = (BaikeIndexFragment) page;
			}
		}
		assertTrue(pages.contains(BookMallFragment.class));
		assertTrue(pages.contains(ReadIndexFragment.class));

		// the baike page: the three baike entries, a row opens its article
		ListView list = (ListView) baike.getView().findViewById(R.id.xListView);
		for (int i = 0; i < 500 && list.getAdapter().getCount() == 0; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(3, list.getAdapter().getCount());
		// the video article (its baike record comes as the entry's target) gets the image row
		assertEquals(1, list.getAdapter().getItemViewType(1));
		// Row 2 uses view type 2, a layout apart from the type-1 image row, so the adapter must
		// report at least three view types.
		assertEquals(2, list.getAdapter().getItemViewType(2));
		// The click must start the baike detail screen, which awaitStarted waits for by running
		// the looper.
		list.performItemClick(null, 2, 2);
		assertEquals(BaikeDetailActivity.class.getName(), IndexFragmentTest.awaitStarted(host).getComponent().getClassName());

		// the view made again, then the tab removed: its pages go with it and the bus lets it go
		FragmentManager manager = host.getSupportFragmentManager();
		// Detaching and then attaching rebuilds the fragment's view but keeps the same instance,
		// so the pager is looked up again below.
		manager.beginTransaction().detach(fragment).commit();
		manager.executePendingTransactions();
		manager.beginTransaction().attach(fragment).commit();
		manager.executePendingTransactions();
		pager = (ViewPager) fragment.getView().findViewById(R.id.categorypager);
		for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
			if (page != null) {
				// Each restored child page must hang in the new pager, not in the one discarded
				// with the old view.
				assertEquals(pager, page.getView().getParent());
			}
		}
		manager.beginTransaction().remove(fragment).commit();
		manager.executePendingTransactions();
		// After removal every entry left in the manager's list is null, so the null count equals
		// the list size; an empty list also passes.
		assertEquals(manager.getFragments().size(), Collections.frequency(manager.getFragments(), null));
		// Removal must unregister the fragment from the bus, otherwise the bus would keep a
		// reference to it.
		assertFalse(EventBus.getDefault().isRegistered(fragment));
	}
}
