package com.tormevex.ytool.common;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Hands out increasing tokens, so that a late result can tell whether it is still the newest.
 */
public class TokenUtil {

    private static final AtomicLong last = new AtomicLong();

    public static long next() {
        return last.incrementAndGet();
    }
}
