/*
 * Draws the image through a circular clip centred in the view, whose diameter is the shorter side,
 * then strokes a ring just inside that circle when a border width is set.
 */
package com.tormevex.tbook.local;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image clipped to a circle, with a border ring of the given width (0 for none).
 */
public class CircleImageView extends ImageView {
    /**
     * Stroke style and a fixed colour; only its width changes, set on each draw.
     */
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private int borderWidth;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xffff757a);
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius comes from the shorter side, e.g. a 200x120 view gives 60, a centred circle
        // 120 across.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, r, Path.Direction.CW);
        // save and restore limit the clip to the image, so the ring drawn afterwards is not
        // clipped.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            borderPaint.setStrokeWidth(borderWidth);
            // The stroke's centre line sits half a stroke inside the edge so the whole ring stays
            // within the circle; e.g. r 60 and width 4 give radius 58.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r - borderWidth / 2f, borderPaint);
        }
    }
}
