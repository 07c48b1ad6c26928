/*
 * Returns the MD5 digest of a string as 32 uppercase hex characters, or null if hashing throws.
 */
package com.tormevex.ytool.util;

import java.security.MessageDigest;

public class Md5Util {
    public final static String md5(String s) {

        // 用来将字节转换成 16 进制表示的字符
        final char HEX_DIGITS[] = {'0','1', '2', '3', '4', '5','6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

        try {
            // getBytes() uses the platform default charset. A null s throws a
            // NullPointerException, which is caught, so the method returns null.
            byte[] btInput = s.getBytes();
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
                // The >>> 4 shifts the sign-extended byte, and & 0xf keeps only its high nibble;
                // for example, byte 0xA7 yields 'A' and then '7'.
                str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
                str[k++] = HEX_DIGITS[byte0 & 0xf];
            }
            return new String(str);

        } catch(Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }
}
