/*
 * Blocks user swipes while the flag is off by refusing every touch in both the intercept hook and
 * the handling hook. Turning the flag on hands both back to ViewPager's own drag logic.
 */
package com.tormevex.ytata;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager with swiping off by default. Until setSwipeEnabled(true), pages change only through code.
 */
public class HomeViewPager extends ViewPager {
    private boolean swipeEnabled = false;

    public HomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (swipeEnabled) {
            return super.onInterceptTouchEvent(ev);
        } else {
            // Not intercepting leaves taps to the page's child views, which keep working while
            // swiping is off.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (swipeEnabled) {
            return super.onTouchEvent(ev);
        } else {
            // Not consuming the event stops the pager from starting a drag.
            return false;
        }
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }
}
