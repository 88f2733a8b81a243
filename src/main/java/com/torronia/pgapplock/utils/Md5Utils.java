/*
 * Turns a string into its MD5 digest written as lowercase hex, and returns an empty string when
 * digesting fails.
 */
package com.torronia.pgapplock.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public static String md5(final String txt) {
        byte[] b;
        try {
            b = digest(txt);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return toHexString(b);
    }

    private static String toHexString(byte[] b) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF makes the byte unsigned, and values below 0x10 get a leading zero
            // so each byte is two chars. For example 0x0A becomes "0a", and the 16-byte digest
            // gives 32 chars.
            int temp = b[i] & 0xFF;
            if (temp < 0x10) {
                buf.append("0");
            }
            buf.append(Integer.toHexString(temp));
        }

        return buf.toString();
    }

    private static byte[] digest(final String pwd)
            throws NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(pwd.getBytes());
        return md5.digest();
    }
}
