/*
 * Builds one equal-width, white-on-grey text button per label in a horizontal row. Each tap is
 * routed by its position in LABELS to the matching listener method. Taps made before a listener is
 * set are dropped.
 */
package com.tormevex.ytool.dragMenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The doodle's floating menu: draw, stop drawing, share, save and cancel, each handed to the
 * listener.
 */
public class SuspendButtonLayout extends LinearLayout {
    /**
     * Order matters: a label's index is its case number in click. Inserting a label would shift
     * which callback each later button fires.
     */
    private static final String[] LABELS = {"画笔", "停笔", "分享", "保存", "取消"};
    private SuspendListener listener;

    public interface SuspendListener {
        void showIcon();

        void removeIcon();

        void shareScreenshot();

        void save();

        void cancel();
    }

    public SuspendButtonLayout(Context context) {
        this(context, null);
    }

    public SuspendButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < LABELS.length; i++) {
            // Each click listener captures its own final copy of the loop index.
            final int index = i;
            TextView button = new TextView(context);
            button.setText(LABELS[i]);
            button.setTextColor(Color.WHITE);
            button.setBackgroundColor(0xff757a7a);
            button.setGravity(Gravity.CENTER);
            // These padding values are raw pixels, not dp.
            button.setPadding(24, 16, 24, 16);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    click(index);
                }
            });
            // Width 0 with weight 1 splits the row width equally among all five buttons.
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnSuspendListener(SuspendListener listener) {
        this.listener = listener;
    }

    private void click(int index) {
        if (listener == null) {
            return;
        }
        switch (index) {
            case 0:
                listener.showIcon();
                break;
            case 1:
                listener.removeIcon();
                break;
            case 2:
                listener.shareScreenshot();
                break;
            case 3:
                listener.save();
                break;
            // Any index past 3, which here means only the last label, calls cancel.
            default:
                listener.cancel();
                break;
        }
    }
}
