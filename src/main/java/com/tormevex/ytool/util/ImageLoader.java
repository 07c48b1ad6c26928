package com.tormevex.ytool.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * Images by URL into views; the loading is ImageLoader2's. The int of the callers is the size
 * they ask for; the bitmap is shown as it comes, icons as circles.
 */
public class ImageLoader {

    public static void load(ImageView view, String url) {
        ImageLoader2.load(url, view);
    }

    public static void loadImage(ImageView view, String url) {
        ImageLoader2.load(url, view);
    }

    public static void loadImage(ImageView view, String url, int size) {
        ImageLoader2.load(url, view);
    }

    public static void loadWithSize(ImageView view, String url, int size) {
        ImageLoader2.load(url, view);
    }

    public static void display(ImageView view, String url, int size) {
        ImageLoader2.load(url, view);
    }

    public static void loadIconImage(ImageView view, String url, int size) {
        ImageLoader2.loadCircle(url, view);
    }

    public static Bitmap toRoundedBitmap(Bitmap bitmap, int radius) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return out;
    }

    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        return toRoundedBitmap(bitmap, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2);
    }
}
