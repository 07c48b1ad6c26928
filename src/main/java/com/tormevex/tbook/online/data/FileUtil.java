package com.tormevex.tbook.online.data;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes whole UTF-8 text files.
 */
public class FileUtil {

    public static void writeFileString(String content, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(content.getBytes("utf-8"));
            } finally {
                out.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Null when the file is missing or cannot be read.
     */
    public static String getStrByFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    bytes.write(buf, 0, len);
                }
                return bytes.toString("utf-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
