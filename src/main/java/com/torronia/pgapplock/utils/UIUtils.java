package com.torronia.pgapplock.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.torronia.pgapplock.ui.PGApp;

import java.util.HashMap;
import java.util.Map;

/**
 * Strings, toasts, fonts and small view animations. Toasts may be asked for from any thread; they
 * are shown on the main thread.
 */
public class UIUtils {
    private static final Map<String, Typeface> typefaces = new HashMap<>();

    public static String getString(int resId) {
        return PGApp.getAppContext().getResources().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return getFormattedString(resId, formatArgs);
    }

    public static String getFormattedString(int resId, Object... formatArgs) {
        return PGApp.getAppContext().getResources().getString(resId, formatArgs);
    }

    public static String formatString(int resId, Object... formatArgs) {
        return getFormattedString(resId, formatArgs);
    }

    public static void showToast(int resId) {
        showToast(getString(resId));
    }

    public static void showToast(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    /**
     * A tip stays on screen longer than a toast.
     */
    public static void showTip(int resId) {
        showTip(getString(resId));
    }

    public static void showTip(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showMessage(int resId) {
        showToast(resId);
    }

    /**
     * Shown at once on the main thread; from any other thread (Timer, workers) it is posted there.
     */
    private static void show(final String text, final int duration) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(PGApp.getAppContext(), text, duration).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            PGApp.getMainHandler().post(task);
        }
    }

    /**
     * Loads the font from the assets path once (e.g. "fonts/date.otf") and sets it on the view.
     */
    public static void setTypeface(Context context, String fontPath, TextView textView) {
        Typeface typeface;
        synchronized (typefaces) {
            typeface = typefaces.get(fontPath);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
                typefaces.put(fontPath, typeface);
            }
        }
        textView.setTypeface(typeface);
    }

    public static void showSoftInput(Context context, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Shakes the view sideways, as after a wrong password.
     */
    public static void playErrorAnimation(Context context, View view) {
        float offset = 10 * context.getResources().getDisplayMetrics().density;
        TranslateAnimation shake = new TranslateAnimation(0, offset, 0, 0);
        shake.setDuration(500);
        shake.setInterpolator(new CycleInterpolator(4));
        view.startAnimation(shake);
    }

    /**
     * Pulses the view once (grows a little and back) to draw the eye to it.
     */
    public static void animateHint(Activity activity, View view) {
        AnimatorSet pulse = new AnimatorSet();
        pulse.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f, 1f));
        pulse.setDuration(600);
        pulse.start();
    }
}
