package com.tormevex.tbook.local;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The page view as the reader's layout places it; the reading panel anchors to it.
 */
public class BookPageWidget extends PageWidget {

    public BookPageWidget(Context context) {
        super(context);
    }

    public BookPageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
