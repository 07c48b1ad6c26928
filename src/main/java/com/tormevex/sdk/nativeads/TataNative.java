package com.tormevex.sdk.nativeads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the native ad SDK: a request loads no ad, so the listener is never called and
 * the ad slot stays empty.
 */
public class TataNative {

    public interface TataNativeEventListener {
        void onNativeImpression(View view, NativeResponse response);

        void onNativeClick(View view, NativeResponse response);
    }

    public TataNative(Context context, TataNativeEventListener listener) {
    }

    public void makeRequest() {
    }
}
