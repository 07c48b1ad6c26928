package com.tormevex.sdk.nativeads;

/**
 * Stand-in for the native ad SDK: one ad as the SDK would hand it over (none ever comes).
 */
public interface NativeResponse {

    String getCreativeId();
}
