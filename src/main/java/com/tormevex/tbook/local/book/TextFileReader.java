/*
 * Reads a whole text file into a String using the charset CharsetUtil detects. It returns empty
 * text when detection gives null and also when opening or decoding throws.
 */
package com.tormevex.tbook.local.book;

import com.tormevex.tbook.local.util.CharsetUtil;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class TextFileReader {

    /**
     * The whole file in its detected charset, or "" when it cannot be read.
     */
    public static String read(String path) {
        String encoding = CharsetUtil.detectCharset(path);
        if (encoding == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try {
            Reader reader = new InputStreamReader(new FileInputStream(path), encoding);
            try {
                // Reads in 8 KB chunks and appends only the len characters each read actually
                // filled.
                char[] buf = new char[8192];
                int len;
                while ((len = reader.read(buf)) != -1) {
                    sb.append(buf, 0, len);
                }
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            return "";
        }
        return sb.toString();
    }
}
