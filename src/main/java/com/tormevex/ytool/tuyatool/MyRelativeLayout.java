package com.tormevex.ytool.tuyatool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Holds the reading views and the doodle layer. While dispatch is on and the doodle draws, the
 * touches go to the doodle instead of the views below it.
 */
public class MyRelativeLayout extends RelativeLayout {
    private Doodle doodle;
    private boolean dispatch = false;

    public MyRelativeLayout(Context context) {
        super(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDoodle(Doodle doodle) {
        this.doodle = doodle;
    }

    public void setDispatch(boolean dispatch) {
        this.dispatch = dispatch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dispatch && doodle != null && doodle.isCanDraw()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dispatch && doodle != null && doodle.isCanDraw()) {
            return doodle.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
