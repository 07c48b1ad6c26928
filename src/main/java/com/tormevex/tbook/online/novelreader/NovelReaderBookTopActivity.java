/*
 * Shows a three-page pager of book rankings and categories under a row of three custom tab views.
 * Pages 0 and 1 are NovelReaderBookTopFragment instances built with different string arguments,
 * and page 2 is a BookCategoryFragment. Tapping a tab view or swiping the pager moves to the page
 * and calls selectTab and selectIcon, so text colors and selected states follow the current page.
 * A PagerSlidingTabStrip is bound to the same pager, a search view opens the book query screen,
 * and mall categories are requested on the first resume.
 */
package com.tormevex.tbook.online.novelreader;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.tormevex.base.ETBackFragmentActivity;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.view.PagerSlidingTabStrip;
import com.tormevex.tbook.R;
import com.tormevex.tbook.online.BookCategoryFragment;
import com.tormevex.tbook.online.DushuDataMan;
import com.tormevex.ytool.book.BookForwardHelper;

public class NovelReaderBookTopActivity extends ETBackFragmentActivity {
	private PagerSlidingTabStrip tabs;
	ViewPager contentPager;
	Fragment currentTab;

	/**
	 * Cleared on the first onResume, so pullMallCategories runs once per activity instance rather
	 * than on every return to the screen.
	 */
	private boolean isFirst = true;
	private TextView localBookText;
	private TextView webHeadText;
	private TextView tab3Text;

	private View localTab;
	private View webTab;
	private View tab3;
	
	BookTopPagerAdapter adapter;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// initView looks up views in this layout, so it must run after setContentView.
		this.setContentView(R.layout.novelreader_bookmalltab);
		
		initView();
	}
	
	private void pullMallCategories(){
		DushuDataMan.getDataMan().listMallCategorys(new HttpModuleHandleListener() {
			@Override
			public void onFail(Object obj, String error) {
			}

			@Override
			public void onComplete(Object obj, Object result) {
			}
		});
	}

	@Override
	public void loginBack(View view) {
		this.finish();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (isFirst) {
			isFirst = false;
			pullMallCategories();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	private void initView() {
	
		contentPager = (ViewPager) findViewById(R.id.bookmallpager);
		adapter = new BookTopPagerAdapter(getSupportFragmentManager());
		contentPager.setAdapter(adapter);
		// With three pages, a limit of two keeps every page alive once it is created. From page 0,
		// pages 1 and 2 are both retained.
		contentPager.setOffscreenPageLimit(2);

		tabs = (PagerSlidingTabStrip) findViewById(R.id.bookmalltabs);
		tabs.setTextColorResource(android.R.color.black);
		tabs.setDividerColorResource(R.color.common_list_divider);
		tabs.setIndicatorColorResource(R.color.holo_red_dark);
		tabs.setSelectedTextColorResource(R.color.holo_red_dark);
		tabs.setViewPager(contentPager);

		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int page) {
				// getItem builds a new fragment on each call, so currentTab holds a fresh instance
				// for that position.
				currentTab = adapter.getItem(page);
			}
		});

		currentTab = adapter.getItem(0);

		localBookText = (TextView) findViewById(R.id.localBookText);

		webHeadText = (TextView) findViewById(R.id.webHeadText);
		tab3Text = (TextView) findViewById(R.id.tab3Text);

		localTab = findViewById(R.id.localTab);
		webTab = findViewById(R.id.webTab);
		tab3 = findViewById(R.id.tab3);

		// Each tab view moves the pager with a smooth scroll and updates both highlight states
		// directly.
		localTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				contentPager.setCurrentItem(0, true);
				selectTab(0);
				selectIcon(0);
			}
		});

		webTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				contentPager.setCurrentItem(1, true);

				selectTab(1);
				selectIcon(1);
			}
		});

		tab3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				contentPager.setCurrentItem(2, true);

				selectTab(2);
				selectIcon(2);
			}
		});

		findViewById(R.id.bookmallsearch).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BookForwardHelper.toQueryBookActivity(NovelReaderBookTopActivity.this);
					}
				});

		// Keeps the tab highlights in step when the user swipes instead of tapping.
		contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
				selectIcon(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// On a new adapter page 0 is already current, so no page-selected callback fires. The
		// first tab is therefore highlighted by hand here.
		contentPager.setCurrentItem(0);
		selectTab(0);
		
		localTab.setSelected(true);
	}

	/**
	 * Marks only the chosen tab view as selected. Numbers outside 0 to 2 leave all states
	 * unchanged.
	 */
	final void selectIcon(int number) {

		switch (number) {
		case 0:
			localTab.setSelected(true);
			webTab.setSelected(false);
			tab3.setSelected(false);
			break;
		case 1:
			localTab.setSelected(false);
			webTab.setSelected(true);
			tab3.setSelected(false);
			break;
		case 2:
			localTab.setSelected(false);
			webTab.setSelected(false);
			tab3.setSelected(true);
			break;
		default:
			break;
		}

	}

	/**
	 * Gives the chosen tab's text the highlight color and the other two gray. Any value other than
	 * 0 or 1 highlights the third tab.
	 */
	public void selectTab(int tab) {
		if (tab == 0) {
			localBookText.setTextColor(0xff4285f4);
			webHeadText.setTextColor(0xff808080);
			tab3Text.setTextColor(0xff808080);
		} else if (tab == 1) {
			webHeadText.setTextColor(0xff4285f4);
			localBookText.setTextColor(0xff808080);
			tab3Text.setTextColor(0xff808080);
		} else {
			localBookText.setTextColor(0xff808080);
			webHeadText.setTextColor(0xff808080);
			tab3Text.setTextColor(0xff4285f4);
		}
	}

	public void onEventMainThread(String status) {
	}

	/**
	 * The int cast truncates the dp-to-pixel results. At a density of 2.0 the underline is 2 px
	 * and the indicator is 10 px.
	 */
	@SuppressLint("ResourceAsColor")
	private void initTabsValue() {
		tabs.setIndicatorColor(0xffffffff);
		tabs.setDividerColor(0x00000000);
		tabs.setBackgroundColor(0xffffffff);
		tabs.setUnderlineHeight((int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
		tabs.setIndicatorHeight((int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
		tabs.setSelectedTextColor(0xff4285f4);
		tabs.setTextColor(0xffa0a0a0);
        Log.w("ttttttttttt", currentTab + "====init=======" + contentPager + "=");

	}
	
	class BookTopPagerAdapter extends FragmentStatePagerAdapter {

		public BookTopPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			if (position == 0) {
				return new NovelReaderBookTopFragment("nansheng");
			} else if (position == 1) {
				return new NovelReaderBookTopFragment("nvsheng");
			}
			return new BookCategoryFragment();
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "test";
		}

	}
}
