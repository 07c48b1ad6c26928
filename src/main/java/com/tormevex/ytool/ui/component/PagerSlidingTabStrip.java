/*
 * Adds nothing to the base tab strip: both constructors pass straight through, one for code and
 * one for inflation from XML with attributes.
 */
package com.tormevex.ytool.ui.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same thing as com.tormevex.base.view.PagerSlidingTabStrip.
 */
public class PagerSlidingTabStrip extends com.tormevex.base.view.PagerSlidingTabStrip {

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
