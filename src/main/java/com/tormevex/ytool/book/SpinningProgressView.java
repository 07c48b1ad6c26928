/*
 * Draws a dim overlay with an indeterminate spinner centred in it. attachTo adds the overlay to
 * the root of a view's hierarchy, sized to that root, and makes it visible; detach removes it from
 * its parent and hides it again. Because the overlay is clickable, it takes taps while it is
 * shown.
 */
package com.tormevex.ytool.book;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tormevex.ytool.common.util.DisplayUtil;
import com.tormevex.ytool.common.util.ViewUtil;

class SpinningProgressView extends ViewGroup {

    private final ProgressBar progressBar;

    private int spinnerSize;


    SpinningProgressView(Context context) {
        super(context);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        setLayoutParams(lp);

        setVisibility(View.GONE);
        setBackgroundColor(Color.BLACK);
        // An alpha of 180 out of 255 keeps the black background partly see-through.
        getBackground().setAlpha(180);

        progressBar = new ProgressBar(context);
        spinnerSize = DisplayUtil.dpToPx(25f, this.getContext());
        progressBar.setIndeterminate(true);

        addView(progressBar);

        setClickable(true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Places the bar only when the bounds change, as a square with sides twice spinnerSize.
        // With bounds 0..1080 by 0..1920 and a spinnerSize of 75, the bar spans 465..615
        // horizontally and 885..1035 vertically.
        if (changed) {
            int centerX = (left + right) / 2;
            int centerY = (top + bottom) / 2;
            progressBar.layout(centerX - spinnerSize,
                    centerY - spinnerSize,
                    centerX + spinnerSize,
                    centerY + spinnerSize);
        }
    }

    boolean attachTo(View rootView) {
        if (rootView == null) {
            return false;
        }

        // The root of the given view's hierarchy must be a ViewGroup; otherwise the method returns
        // false and adds nothing.
        View frame = rootView.getRootView();
        if (frame == null || !(frame instanceof ViewGroup)) {
            return false;
        }

        ViewGroup content = (ViewGroup) frame;

        setVisibility(View.VISIBLE);
        // Takes the root's current size, and a layout pass is requested after the overlay is
        // added.
        setMeasuredDimension(frame.getWidth(), frame.getHeight());
        content.addView(this);
        forceLayout();

        return true;
    }

    boolean detach() {
        ViewUtil.removeFromParent(this);
        setVisibility(View.GONE);

        return true;
    }

}
