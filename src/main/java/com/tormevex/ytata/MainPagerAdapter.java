/*
 * Supplies the four pages of the main pager: search, book mall, yuwen discovery and settings, each
 * created new in getItem by position. FragmentStatePagerAdapter decides when to call getItem and
 * saves or drops fragment state, and the page change callbacks do nothing.
 */
package com.tormevex.ytata;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.tormevex.tbook.online.yuwen.YuwenDiscoveryFragment;
import com.tormevex.ytool.book.BookMallFragment;

public class MainPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

    public MainPagerAdapter(FragmentManager fm) {
	super(fm);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int pos) {
    }

    @Override
    public Fragment getItem(int pos) {
	Fragment fragment = null;

	// Positions that are negative or not below getCount get null; the fixed count of 4 has to
	// match the four branches below.
	if (pos < getCount()) {
	    if (pos == 0){
		fragment = new SearchFragment();
	    } else if (pos == 1) {
		fragment = new BookMallFragment();
	    } else if (pos == 2) {
		fragment = new YuwenDiscoveryFragment();
	    } else if (pos == 3) {
		fragment = new SettingListFragment();
	    }
	}
	return fragment;
    }

    @Override
    public int getCount() {
	return 4;
    }

}
