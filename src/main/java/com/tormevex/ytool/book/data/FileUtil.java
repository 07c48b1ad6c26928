/*
 * Writes a string to a file as UTF-8, creating missing parent folders, and reads a whole file back
 * into a string. Both paths close their stream through close, which ignores errors on close.
 */
package com.tormevex.ytool.book.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes a whole text file in UTF-8. Failures are silent: a file that can't be read
 * gives null.
 */
public class FileUtil {

    public static void writeFileString(String content, String path) {
        // A null content writes nothing and leaves any earlier file as it was.
        if (content == null) {
            return;
        }
        OutputStream out = null;
        try {
            File file = new File(path);
            // The result of mkdirs is ignored; if the folders can't be made, opening the stream
            // throws and the catch swallows it.
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            out.write(content.getBytes("UTF-8"));
        } catch (Exception e) {
        } finally {
            close(out);
        }
    }

    public static String getStrByFile(String path) {
        File file = new File(path);
        // A missing path or a directory gives null without opening anything.
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from the file length read before opening.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                // read may return fewer bytes than asked, so the loop goes on until the buffer is
                // full or the stream ends. A 10-byte file read as 6 and then 4 bytes ends with
                // read at 10, and only the bytes actually read are decoded.
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, "UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }
}
