/*
 * Makes the list measure tall enough for every row, using Integer.MAX_VALUE>>2 as the AT_MOST
 * bound because a MeasureSpec keeps its size value below its two mode bits.
 */
package com.tormevex.ytool.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScrollListView extends ListView {
    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 高度按最大可用值测量，使列表全部展开
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST));
    }
}
