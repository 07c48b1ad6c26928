package com.tormevex.ytool.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The audio visualiser's place on the index page: a few still bars that the user taps.
 */
public class BaseVisualizerView extends View {

    private final Paint paint = new Paint();

    public BaseVisualizerView(Context context) {
        this(context, null);
    }

    public BaseVisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xffbe1029);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int bars = 5;
        float w = getWidth() / (bars * 2f);
        for (int i = 0; i < bars; i++) {
            float h = getHeight() * (i % 2 == 0 ? 0.6f : 0.9f);
            canvas.drawRect(w * (2 * i + 0.5f), getHeight() - h, w * (2 * i + 1.5f), getHeight(), paint);
        }
    }
}
