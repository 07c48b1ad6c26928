/*
 * Computes the MD5 digest of a string and returns it as 32 uppercase hexadecimal characters, or
 * null when hashing fails, including for null input.
 */
package com.tormevex.tbook.local.book;

import java.security.MessageDigest;

public class Md5Util {
    public static final String md5Hex(String src) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
        };
        try {
            // Uses the platform default charset, so non-ASCII input hashes according to that
            // charset.
            byte[] btInput = src.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // Each byte yields two digits, high nibble first. Masking after the shift drops
                // the sign-extended bits, e.g. byte 0xA3 gives A and then 3.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
