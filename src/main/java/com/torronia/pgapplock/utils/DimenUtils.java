/*
 * Converts dimensions with the application's DisplayMetrics, captured once when the class loads,
 * so the app singleton must exist before first use. dp and sp go through TypedValue, while the
 * custom unit codes 6–8 handle the reverse and height-scaled conversions. getScaleRatio caches its
 * value in a public static field.
 */
package com.torronia.pgapplock.utils;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.torronia.pgapplock.ui.PGApp;

public class DimenUtils {
    public static final DisplayMetrics displayMetrics = PGApp.getInstance().getResources().getDisplayMetrics();
    public static Float scaleRatio;

    private static float convertDimension(int unit, float value, DisplayMetrics metrics) {
        switch (unit) {
            case TypedValue.COMPLEX_UNIT_DIP:
            case TypedValue.COMPLEX_UNIT_SP:
                return TypedValue.applyDimension(unit, value, metrics);

            // px to dp
            case 6:
                return value / metrics.density;
            // px to sp
            case 7:
                return value / metrics.scaledDensity;
            // dp scaled by screen height
            case 8:
                return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value * getScaleRatio(), metrics);
            default:
                return 0;
        }
    }

    public static int dpToPx(float dp) {
        // The int cast truncates: 1.5 dp at density 1.5 gives 2.25, which becomes 2.
        return (int) convertDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    public static int spToPx(float sp) {
        return (int) convertDimension(TypedValue.COMPLEX_UNIT_SP, sp, displayMetrics);
    }

    public static float getScaleRatio() {
        if (scaleRatio == null) {
            // Computed once. For example, a height of 1920 px at density 3 gives 2*1920/(1280*3) =
            // 1.0, so unit 8 then treats values as plain dp.
            scaleRatio = 2f * displayMetrics.heightPixels / (1280 * displayMetrics.density);
        }
        return scaleRatio;
    }
}
