/*
 * Hosts a ViewPager of four pages under a styled PagerSlidingTabStrip. onCreateView inflates the
 * layout, then initViews wires the adapter and tab strip and registers with EventBus.
 * applyTabStyle runs after it and sets the final colours and heights. onDestroyView unregisters,
 * so each registration is paired with its view.
 */
package com.tormevex.ytata;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormevex.ytool.baike.BaikeIndexFragment;
import com.tormevex.ytool.book.BookMallFragment;
import com.tormevex.ytool.read.ReadIndexFragment;
import com.tormevex.ytool.ui.component.PagerSlidingTabStrip;

import de.greenrobot.event.EventBus;

public class CategoryTabFragment extends Fragment {

	private ViewPager pager;
	private PagerSlidingTabStrip tabStrip;

	CategoryPagerAdapter pagerAdapter;

	Fragment currentFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View layout = inflater.inflate(R.layout.categorytab, container, false);

		layout.findViewById(R.id.indexRightBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});

		initViews(layout);
		applyTabStyle();

		return layout;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// initViews registers on each new view.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	class CategoryPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * getCount and getPageTitle use titles, so its four entries fix the page count and the tab
		 * labels.
		 */
		private String[] titles = { "听力", "图书", "有趣", "英文" };
		private String[] tabCodes = { "tingli", "diantai", "tushu", "youqu", "read" };

		public CategoryPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			if (position == 0) {
				return new BookMallFragment();
			} else if (position == 1) {
				return new BookMallFragment();
			} else if (position == 2) {
				return new BaikeIndexFragment("index", 0);
			} else {
				return new ReadIndexFragment();
			}
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

	}

	private void initViews(View rootView) {
		pager = (ViewPager) rootView.findViewById(R.id.categorypager);

		// Pages are managed by this fragment's child manager, so they follow its lifecycle.
		pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager());
		pager.setAdapter(pagerAdapter);
		// The limit of 5 covers all four pages, so once a page is created the pager keeps it alive
		// instead of destroying it.
		pager.setOffscreenPageLimit(5);
		tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.categorytabs);
		tabStrip.setViewPager(pager);
		tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageSelected(int position) {
				// getItem builds a new fragment, so currentFragment holds a fresh instance of the
				// page's class, not the one the pager displays.
				currentFragment = pagerAdapter.getItem(position);
				selectTab(position);
			}
		});

		// Registering makes onEventMainThread(String) receive String events posted to the default
		// bus, delivered on the main thread.
		EventBus.getDefault().register(this);

		// This height is overwritten by the 3dp value that applyTabStyle sets, because that method
		// runs after this one.
		tabStrip.setIndicatorHeight(8);
		currentFragment = pagerAdapter.getItem(0);

		// Opens on the second tab rather than the first.
		pager.setCurrentItem(1);
	}

	public void selectTab(int index) {
	}

	public void onEventMainThread(String soundWaveSrc) {
	}

	/**
	 * Needs tabStrip, so it must run after initViews. Heights are converted from dp and truncated
	 * to int; for example, 3dp at density 1.5 gives 4.5, which is stored as 4px.
	 */
	private void applyTabStyle() {
		tabStrip.setIndicatorColor(Color.parseColor("#BE1029"));
		tabStrip.setDividerColor(Color.TRANSPARENT);
		tabStrip.setBackgroundColor(Color.WHITE);

		tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
		tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));

		tabStrip.setSelectedTextColor(Color.parseColor("#BE1029"));
		tabStrip.setTextColor(Color.parseColor("#A0A0A0"));
	}

}
