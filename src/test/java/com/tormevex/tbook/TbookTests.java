package com.tormevex.tbook;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;

/**
 * For the tbook tests: TXT books in the external storage, and the singletons that hold on to
 * an earlier test's application or database.
 */
public class TbookTests {

    public static File writeTxt(String name, String text, String charset) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes(charset));
        out.close();
        return file;
    }

    public static void reset() throws Exception {
        String[][] singletons = {
                {"com.tormevex.tbook.local.book.LocalBookDao", "instance"},
                {"com.tormevex.tbook.local.book.LocalBookManager", "instance"},
                {"com.tormevex.tbook.online.db.BookHSQLDataMan", "dbDataManager"},
                {"com.tormevex.ytool.book.db.BookHSQLDataMan", "instance"},
                {"com.tormevex.tbook.local.browser.TxtBookController", "instance"}};
        for (String[] s : singletons) {
            Field f = Class.forName(s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Runs the main looper until background work (scans, position saves) has posted back. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < end);
    }
}
