package com.tormevex.tbook.local.util;

import com.tormevex.tbook.local.book.Md5Util;
import com.tormevex.tbook.local.browser.BookInfoMan;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;

public class CharsetUtil {

    /**
     * UTF-16 or UTF-8 by byte-order mark, UTF-8 when the first 64 KB decode as UTF-8, else GBK.
     * Null when the file cannot be read.
     */
    public static String detectCharset(String path) {
        byte[] head = new byte[64 * 1024];
        int len;
        try {
            InputStream in = new FileInputStream(path);
            try {
                len = Math.max(0, in.read(head));
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
        if (len >= 2 && (head[0] & 0xff) == 0xFF && (head[1] & 0xff) == 0xFE)
            return "UTF-16LE";
        if (len >= 2 && (head[0] & 0xff) == 0xFE && (head[1] & 0xff) == 0xFF)
            return "UTF-16BE";
        if (len >= 3 && (head[0] & 0xff) == 0xEF && (head[1] & 0xff) == 0xBB && (head[2] & 0xff) == 0xBF)
            return "utf-8";
        // A multi-byte character cut at the end of the sample is not an error.
        int end = len;
        while (end > 0 && end > len - 3 && (head[end - 1] & 0xC0) == 0x80) end--;
        if (end > 0 && (head[end - 1] & 0xC0) == 0xC0) end--;
        try {
            Charset.forName("utf-8").newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(head, 0, end));
            return "utf-8";
        } catch (CharacterCodingException e) {
            return "GBK";
        }
    }

    /**
     * The chapter where reading of the local book stopped, e.g. "第3章".
     */
    public static String getDisplayStr(String path) {
        int chapterIndex = BookInfoMan.getInstance().getBookInfo(Md5Util.md5Hex(path)).getChapterIndex();
        return "第" + (chapterIndex + 1) + "章";
    }
}
