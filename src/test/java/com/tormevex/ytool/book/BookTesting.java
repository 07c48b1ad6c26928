package com.tormevex.ytool.book;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.tormevex.stubs.StubServer;
import com.tormevex.ytool.book.db.BookHSQLDataMan;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Test helpers of the book area: the replacement server, a fresh bookshelf per test, and waiting
 * for replies while the main looper is paused.
 */
final class BookTesting {

    private BookTesting() {
    }

    /** Starts the server; the bookshelf singleton is dropped, as its database belongs to the last test's app. */
    static void setUp() throws Exception {
        StubServer.start();
        Field instance = BookHSQLDataMan.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** A tap (down and up at one place) on the reader's page at this fraction of the screen width. */
    static void tap(BookBrowserActivity reader, float xFraction) {
        float x = UIHelper.getScreenWidth(reader) * xFraction;
        long now = SystemClock.uptimeMillis();
        reader.centerWebView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 200, 0));
        reader.centerWebView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 200, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
