/*
 * Turns a byte count into short text with B, K or M, using steps of 1024 and two decimals.
 */
package com.tormevex.tbook.local;

import java.text.DecimalFormat;

class FileSizeFormatter {

    /**
     * E.g. 512 gives "512B", 2048 gives "2.00K", 3 MB gives "3.00M".
     */
    static String format(long bytes) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            return df.format(bytes / 1024.0) + "K";
        }
        // Everything from 1024*1024 up stays in M, e.g. 5 GB gives 5120.00M.
        return df.format(bytes / (1024.0 * 1024.0)) + "M";
    }
}
