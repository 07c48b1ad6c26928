/*
 * Decodes a drawable resource and scales it to an exact size with filtering. The full-size source
 * is recycled unless scaling returned that same bitmap.
 */
package com.tormevex.tbook.local.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil {

    /**
     * The resource image scaled to width x height.
     */
    public static Bitmap decodeBitmap(Resources res, int resId, int width, int height) {
        Bitmap src = BitmapFactory.decodeResource(res, resId);
        Bitmap scaled = Bitmap.createScaledBitmap(src, width, height, true);
        // createScaledBitmap can return the source itself when the size already matches, and
        // recycling it then would ruin the result.
        if (scaled != src) {
            src.recycle();
        }
        return scaled;
    }
}
