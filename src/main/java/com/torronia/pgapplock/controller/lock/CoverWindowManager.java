/*
 * Wraps the system WindowManager to add and remove overlay views, building layout params for three
 * uses: the full-screen lock cover, a 1x1 toast window and a top-aligned full-width panel. Window
 * types switch on the API level, with TYPE_APPLICATION_OVERLAY from Android O. Add failures are
 * caught and reported through Bugly's CrashReport, while remove failures are ignored silently.
 */
package com.torronia.pgapplock.controller.lock;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.tencent.bugly.crashreport.CrashReport;

public class CoverWindowManager {
    private WindowManager windowManager;

    public CoverWindowManager(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void showWindow(View view, int lockType) {
        if (windowManager != null && view != null) {
            WindowManager.LayoutParams layoutParams = createLayoutParams(lockType);
            addViewSafely(view, layoutParams);
        }
    }

    /**
     * Lock type 3 uses TYPE_SYSTEM_ERROR before Android O. Other types use TYPE_APPLICATION_OVERLAY from
     * Android O, where apps may no longer add the older alert types, and TYPE_SYSTEM_ALERT before
     * that.
     */
    private WindowManager.LayoutParams createLayoutParams(int lockType) {
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Only lockType 3 below O gets TYPE_SYSTEM_ERROR; every lock type from O onward falls
        // through to TYPE_APPLICATION_OVERLAY.
        if (lockType == 3 && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        } else {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
        }
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        // From KitKat the height is the longer side of the real display, so a portrait cover spans
        // the full screen including system bars even if measured in landscape. For example, a real
        // size of 1080x1920 gives 1920. The translucent and no-limits flags let it draw under the
        // status and navigation bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && windowManager != null) {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            Point realSize = new Point();
            Display display = windowManager.getDefaultDisplay();
            if (display != null) {
                display.getRealSize(realSize);
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = realSize.y > realSize.x ? realSize.y : realSize.x;
            } else {
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            }
            layoutParams.gravity = Gravity.TOP;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        } else {
            // Before KitKat the cover just matches its parent and keeps the alt-focusable IME flag
            // instead of the translucent-bar flags.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        }
        return layoutParams;
    }

    /**
     * Adds the view as a non-focusable 1x1 toast window placed at y=-50, using the same error
     * reporting as other adds.
     */
    public void addHiddenWindow(View view) {
        if (windowManager != null && view != null) {
            final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            layoutParams.flags = layoutParams.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.width = 1;
            layoutParams.height = 1;
            layoutParams.x = 0;
            layoutParams.y = -50;
            addViewSafely(view, layoutParams);
        }
    }

    /**
     * A full-width, wrap-height, non-focusable toast window (an application overlay from Android O)
     * pinned to the top.
     */
    public void addTopWindow(View view) {
        // The outer try also catches failures while building the params, and reports them the same
        // way as add failures.
        try {
            final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_TOAST;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            layoutParams.flags = layoutParams.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.TOP;
            addViewSafely(view, layoutParams);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }

    }

    /**
     * A rejected add, for example for a missing overlay permission or a view that already has a
     * parent, is reported to CrashReport instead of crashing the caller.
     */
    public void addViewSafely(View view, WindowManager.LayoutParams layoutParams) {
        try {
            windowManager.addView(view, layoutParams);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * WindowManager.removeView throws for a view that is not attached, so callers may call this
     * repeatedly. Any exception is dropped without reporting.
     */
    public void removeViewSafely(View view) {
        try {
            windowManager.removeView(view);
        } catch (Exception e) {

        }
    }

}
