package com.tormevex.ytool.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tormevex.base.ETApplication;

/**
 * Short toasts, from any thread (base.util.ToastUtils and etool.speech.ToastUtils hand on to it).
 */
public class ToastUtil {

    public static void show(String message) {
        show(ETApplication.getInstance(), message);
    }

    public static void showToast(String message) {
        show(message);
    }

    public static void show(final Context context, final String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
