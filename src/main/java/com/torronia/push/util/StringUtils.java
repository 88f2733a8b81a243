package com.torronia.push.util;

public class StringUtils {

    public static boolean isEmptyOrNull(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True when the text is one or more digits 0-9 only: "42" is numeric, "-4" and "4.2" are not.
     */
    public static boolean isNumeric(String str) {
        if (isEmptyOrNull(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
