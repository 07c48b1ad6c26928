/*
 * Draws an activity's decor view into a new ARGB_8888 bitmap and writes bitmaps to a path as PNG.
 */
package com.tormevex.ytool.tuyatool;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Screenshots of an activity and PNG files.
 */
public class BitmapUtil {

    /**
     * The activity's window drawn into a new, mutable bitmap.
     */
    public static Bitmap takeScreenshot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // Width and height are clamped to at least 1, because Bitmap.createBitmap throws on a zero
        // size, which a window that is not yet laid out reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void saveBitmap(Context context, Bitmap bitmap, String path) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // PNG is lossless, so Android ignores the quality value of 100. An IOException is
            // swallowed, so the caller gets no sign that the file was not written.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
