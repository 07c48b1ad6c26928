package com.tormevex.ytata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.tormevex.stubs.StubServer;
import com.tormevex.ytool.baike.BaikeDetailActivity;
import com.tormevex.ytool.baike.BaikeIndexFragment;
import com.tormevex.ytool.book.BookMallFragment;
import com.tormevex.ytool.read.ReadIndexFragment;

import java.util.ArrayList;
import java.util.List;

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
		shadowOf(Looper.getMainLooper()).idle();

		ViewPager pager = (ViewPager) fragment.getView().findViewById(R.id.categorypager);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals("有趣", pager.getAdapter().getPageTitle(2));
		assertEquals(1, pager.getCurrentItem());

		List<Class<?>> pages = new ArrayList<Class<?>>();
		BaikeIndexFragment baike = null;
		for (Fragment page : host.getSupportFragmentManager().getFragments()) {
			if (page != null && page != fragment) {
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
		assertEquals(2, list.getAdapter().getItemViewType(2));
		list.performItemClick(null, 2, 2);
		assertEquals(BaikeDetailActivity.class.getName(), IndexFragmentTest.awaitStarted(host).getComponent().getClassName());
	}
}
