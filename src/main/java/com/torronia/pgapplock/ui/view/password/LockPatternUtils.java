package com.torronia.pgapplock.ui.view.password;

import java.util.ArrayList;
import java.util.List;

public class LockPatternUtils {

    /**
     * Deserialize a pattern.
     * @param string The pattern serialized with {@link #patternToString}
     * @return The pattern.
     */
    public static List<LockPatternView.Cell> stringToPattern(String string) {
        List<LockPatternView.Cell> result = new ArrayList<LockPatternView.Cell>();

        // Each character is one cell: '1'..'9' become index 0..8, with row index/3 and column
        // index%3, so "159" gives the diagonal. An empty string gives an empty list.
        final byte[] bytes = string.getBytes();
        for (int i = 0; i < bytes.length; i++) {
            // digits '1'..'9' map back to cell indices 0..8
            byte b = (byte) (bytes[i] - '1');
            result.add(LockPatternView.Cell.of(b /3, b % 3));
        }
        return result;
    }

    /**
     * Serialize a pattern.
     * @param pattern The pattern.
     * @return The pattern in string form.
     */
    public static String patternToString(List<LockPatternView.Cell> pattern) {
        if (pattern == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (LockPatternView.Cell cell : pattern) {
            // Inverse of stringToPattern: cell (1,2) gives 6, and a null pattern gives "".
            builder.append(cell.row * 3 + cell.column + 1);
        }
        return builder.toString();
    }

}
