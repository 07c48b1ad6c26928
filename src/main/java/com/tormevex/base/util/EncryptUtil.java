package com.tormevex.base.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Chapter text arrives base64-encoded. The service's cipher is not in the program, so
 * decrypt hands the text on as it is (only BookCacheDataMan, which no job reaches, fetches such text).
 */
public class EncryptUtil {

    public static String decodeBase64(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public static String decrypt(String text) {
        return text;
    }
}
