/*
 * Shows two swipeable pages under a tab strip: page 0 is the shelf of kept and local books, and
 * page 1 is the local books alone.
 */
package com.tormevex.tbook.online.yuwen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tormevex.base.ETBackFragmentActivity;
import com.tormevex.base.view.PagerSlidingTabStrip;
import com.tormevex.tbook.R;
import com.tormevex.tbook.local.MyLocalBookFragment;
import com.tormevex.tbook.online.novelreader.MyNovelReaderBookFragment;

/**
 * My yuwen books: the shelf, and the local books on their own.
 */
public class YuwenMyBookActivity extends ETBackFragmentActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.yuwen_my_book);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_my_book);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gives the local page, so getCount, getItem and
                // getPageTitle must change together.
                return position == 0 ? new MyNovelReaderBookFragment() : new MyLocalBookFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "我的书架" : "本地书籍";
            }
        });
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs_my_book);
        // The colours are ARGB with full alpha; the selected tab text and the indicator share one
        // colour.
        tabs.setTextColor(0xff808080);
        tabs.setSelectedTextColor(0xff4285f4);
        tabs.setIndicatorColor(0xff4285f4);
        // The strip is bound last, after the pager already has its adapter.
        tabs.setViewPager(pager);
    }
}
