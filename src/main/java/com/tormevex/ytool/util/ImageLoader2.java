/*
 * Loads a bitmap from a url into an ImageView through BitmapLoader, either as is or cut to a
 * rounded or circular shape. Each load takes a new number from TokenUtil and records it in
 * pendingTokens under the view. When the bitmap arrives, the callback draws it only if the view
 * still maps to that same number, so when a view is reused for a newer url, an older and slower
 * result is dropped. Views are held weakly, both as map keys and inside the callbacks, so a
 * pending load does not keep an otherwise unreferenced view alive.
 */
package com.tormevex.ytool.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tormevex.ytool.common.TokenUtil;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Map;
import java.util.WeakHashMap;

public class ImageLoader2 {

    /**
     * Holds the latest token per view. With no entry for a view, no callback may draw into it.
     */
    private static final WeakHashMap<ImageView, Long> pendingTokens = new WeakHashMap<>();

    private ImageLoader2() {
    }

    /**
     * Unlike loadWithTransform, the old image stays visible until the new one arrives. A null url
     * changes nothing, leaving any earlier pending load free to finish and draw.
     */
    public static void load(String url, ImageView imageView) {
        if(imageView == null) {
            LogUtil.error("Attempted to load an image into a null ImageView");
        } else {
            BitmapLoader.init(imageView.getContext());
            if(url != null) {
                long token = TokenUtil.next();
                pendingTokens.put(imageView, Long.valueOf(token));
                // The url is also the key the callback looks up in the result map, so only the
                // bitmap stored under this exact string is drawn.
                BitmapLoader.load(Arrays.asList(new String[]{url}), new PlainImageCallback(url, imageView, token));
            }
        }
    }

    /**
     * The transform names must match the strings TransformImageCallback compares. Any other name
     * draws the bitmap unchanged.
     */
    public static void loadWithTransform(String url, ImageView imageView, String transform) {

        if(imageView == null) {
            LogUtil.error("Attempted to load an image into a null ImageView");
        } else {

            BitmapLoader.init(imageView.getContext());
            // Cleared before loading so the previous image does not show while the new one loads.
            // With a null url the view stays empty: its pending token is dropped, so no earlier
            // load still in flight can fill it.
            imageView.setImageDrawable(null);
            if(url != null) {
                long token = TokenUtil.next();
                pendingTokens.put(imageView, Long.valueOf(token));
                BitmapLoader.load(Arrays.asList(new String[]{url}), new TransformImageCallback(url, imageView, token, transform));
            } else {
                pendingTokens.remove(imageView);
            }
        }
    }

    public static void loadCircle(String url, ImageView imageView) {
        loadWithTransform(url, imageView, "circle");
    }

    public static void loadRound(String url, ImageView imageView) {
        loadWithTransform(url, imageView, "round");
    }


    /**
     * Lets other classes in the package claim a view with their own token. Any ImageLoader2 load
     * still in flight for that view then skips drawing.
     */
    static void setToken(ImageView imageView, long token) {
        pendingTokens.put(imageView, Long.valueOf(token));
    }



    private static class PlainImageCallback implements BitmapLoader.Callback {

        private final String url;
        /**
         * Once the view has been collected, onSuccess does nothing.
         */
        private final WeakReference<ImageView> viewRef;
        private final long token;

        PlainImageCallback(String url, ImageView imageView, long token) {
            this.url = url;
            this.viewRef = new WeakReference(imageView);
            this.token = token;
        }

        @Override
        public void onSuccess(Map<String, Bitmap> bitmaps) {

            ImageView imageView = this.viewRef.get();
            if(imageView != null && bitmaps != null && bitmaps.containsKey(this.url)) {
                Long expectedToken = pendingTokens.get(imageView);
                // Draws only if this callback's load is still the latest one recorded for the
                // view.
                if(expectedToken != null && this.token == expectedToken.longValue()) {
                    imageView.setImageBitmap(bitmaps.get(this.url));
                }
            }
        }

        @Override
        public void onFailure() {
            // A failure leaves both the view's image and its token as they were.
            LogUtil.error("Failed to load image for ImageView");
        }
    }

    private static class TransformImageCallback implements BitmapLoader.Callback {

        private final String url;
        private final WeakReference<ImageView> viewRef;
        private final long token;
        private String transform;

        TransformImageCallback(String url, ImageView imageView, long token,String transform) {
            this.url = url;
            this.viewRef = new WeakReference(imageView);
            this.token = token;
            this.transform = transform;
        }

        @Override
        public void onSuccess(Map<String, Bitmap> bitmaps) {

            ImageView imageView = this.viewRef.get();

            if(imageView != null && bitmaps != null && bitmaps.containsKey(this.url)) {

                Long expectedToken = pendingTokens.get(imageView);
                if(expectedToken != null && this.token == expectedToken.longValue()) {
                    if("round".equals(this.transform)){
                        imageView.setImageBitmap(ImageLoader.toRoundedBitmap(bitmaps.get(this.url), 5));
                    } else if("circle".equals(this.transform)){
                        imageView.setImageBitmap(ImageLoader.toCircleBitmap(bitmaps.get(this.url)));
                    } else {
                        imageView.setImageBitmap(bitmaps.get(this.url));
                    }
                }
            }
        }

        @Override
        public void onFailure() {
            LogUtil.error("Failed to load image for ImageView");
        }
    }

}
