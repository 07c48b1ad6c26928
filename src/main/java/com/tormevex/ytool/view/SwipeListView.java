package com.tormevex.ytool.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView whose rows are wider than the list by a right part (getRightViewWidth): a swipe to
 * the left on a row shows its right part, a swipe to the right hides it again.
 */
public class SwipeListView extends ListView {

    private final int rightViewWidth;
    private float downX;
    private float downY;
    private View swipedRow;
    private int startScroll;
    private boolean swiping;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rightViewWidth = (int) (80 * context.getResources().getDisplayMetrics().density);
    }

    public int getRightViewWidth() {
        return rightViewWidth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                View row = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                if (swipedRow != null && swipedRow != row) {
                    swipedRow.scrollTo(0, 0);
                }
                swipedRow = row;
                startScroll = row == null ? 0 : row.getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (swipedRow != null && (swiping || Math.abs(dx) > 2 * Math.abs(ev.getY() - downY) && Math.abs(dx) > 20)) {
                    swiping = true;
                    swipedRow.scrollTo((int) Math.max(0, Math.min(rightViewWidth, startScroll - dx)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swipedRow.scrollTo(swipedRow.getScrollX() > rightViewWidth / 2 ? rightViewWidth : 0, 0);
                    swiping = false;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
