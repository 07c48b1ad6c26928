/*
 * Hosts four pages in a ViewPager (letter, time, scan and manual add) with a row of four tab
 * labels kept in step with it. Tapping a label jumps to its page without animation, and any page
 * change, swipes included, re-marks the labels. With an offscreen limit of 3, all four fragments
 * stay alive at once, so the letter and scan pages each run their own scan of the storage.
 */
package com.tormevex.tbook.local;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tormevex.tbook.R;

/**
 * Imports local TXT books: the scanned files by letter and by time, the plain scan, and adding
 * by hand from the folders. The search filters the letter and time lists.
 */
public class LoadLocalBookActivity extends FragmentActivity {
    ViewPager viewPager;
    EditText searchEdit;
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.load_local_book);
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit.setOnKeyListener(new LoadLocalBookKeyListener(this));
        findViewById(R.id.btn_search).setOnClickListener(new LoadLocalBookSearchClickListener(this));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The array order has to match the pager positions, since selectTab marks label i for page
        // i.
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_letter), (TextView) findViewById(R.id.tab_time),
                (TextView) findViewById(R.id.tab_scan), (TextView) findViewById(R.id.tab_manual)};
        tabs[0].setOnClickListener(new LoadLocalBookFirstTabClickListener(this));
        tabs[1].setOnClickListener(new LoadLocalBookSecondTabClickListener(this));
        tabs[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false jumps straight to the page without the swipe animation.
                viewPager.setCurrentItem(2, false);
            }
        });
        tabs[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(3, false);
            }
        });

        // viewPager is assigned after the tab listeners are set; that works because they read it
        // only when clicked.
        viewPager = (ViewPager) findViewById(R.id.vp_local);
        // A limit of 3 with 4 pages keeps every page's fragment alive, so scans keep going and
        // selections stay when switching tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when no fragment exists yet for a
                // position; positions 0 to 3 follow the tab array order, and any other number
                // gives the manual page.
                switch (position) {
                    case 0:
                        return new LetterLocalBookFragment();
                    case 1:
                        return new TimeLocalBookFragment();
                    case 2:
                        return new AutoScanLocalBookFragment();
                    default:
                        return new ManualAddLocalBookFragment();
                }
            }

            @Override
            public int getCount() {
                return 4;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // onPageSelected does not fire for the initial page, so its label is marked here.
        selectTab(0);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
            // The selected label also gets its own text colour, the others a shared one.
            tabs[i].setTextColor(i == position ? 0xff4285f4 : 0xff808080);
        }
    }
}
