package com.tormevex.ytool.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches bitmaps by URL on a worker thread (through the JVM's http proxy settings, so the
 * replacement server answers) and hands them to the callback on the main thread.
 */
public class BitmapLoader {

    public interface Callback {
        void onSuccess(Map<String, Bitmap> bitmaps);

        void onFailure();
    }

    private static final ExecutorService executor = Executors.newFixedThreadPool(2);
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(32);
    private static Handler handler;

    public static synchronized void init(Context context) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public static void load(final List<String> urls, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
                for (String url : urls) {
                    Bitmap bitmap = cache.get(url);
                    if (bitmap == null) {
                        bitmap = fetch(url);
                    }
                    if (bitmap != null) {
                        cache.put(url, bitmap);
                        bitmaps.put(url, bitmap);
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmaps.isEmpty()) {
                            callback.onFailure();
                        } else {
                            callback.onSuccess(bitmaps);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap fetch(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
                conn.disconnect();
            }
        } catch (Exception e) {
            LogUtil.d("fail to fetch image: " + url, e);
            return null;
        }
    }
}
