package com.torronia.pgapplock.utils;

import android.text.TextUtils;
import android.util.Patterns;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !TextUtils.isEmpty(str);
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Today as "yyyy-MM-dd", e.g. "2018-03-21".
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * Replaces the characters from start up to end (exclusive, cut at the string's length) with
     * '*': mask("12345678", 2, 6) gives "12****78", mask("123", 2, 6) gives "12*".
     */
    public static String mask(String str, int start, int end) {
        StringBuilder sb = new StringBuilder(str);
        for (int i = start; i < Math.min(end, sb.length()); i++) {
            sb.setCharAt(i, '*');
        }
        return sb.toString();
    }
}
