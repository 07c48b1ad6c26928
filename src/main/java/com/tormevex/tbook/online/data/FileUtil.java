package com.tormevex.tbook.online.data;

/**
 * The same thing as com.tormevex.ytool.book.data.FileUtil.
 */
public class FileUtil {

    public static void writeFileString(String content, String path) {
        com.tormevex.ytool.book.data.FileUtil.writeFileString(content, path);
    }

    /**
     * Null when the file is missing or cannot be read.
     */
    public static String getStrByFile(String path) {
        return com.tormevex.ytool.book.data.FileUtil.getStrByFile(path);
    }
}
