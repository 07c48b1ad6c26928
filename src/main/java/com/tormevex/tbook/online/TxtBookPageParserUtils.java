package com.tormevex.tbook.online;

/**
 * Text clean-up for downloaded chapters.
 */
public class TxtBookPageParserUtils {

    /**
     * Drops NUL characters and turns every kind of line break into CRLF, the break the page
     * parser splits lines on.
     */
    public static String cleanBookContent(String content) {
        if (content == null) {
            return null;
        }
        return content.replace("\0", "").replaceAll("\r\n|\r|\n", "\r\n");
    }
}
