package com.torronia.pgapplock.utils;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.torronia.pgapplock.ui.PGApp;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {

    /**
     * Writes the bitmap as a JPEG (quality 100), making the parent folders first. False on any
     * failure.
     */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        FileOutputStream out = null;
        try {
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            boolean result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            IOUtils.closeQuietly(out);
        }
    }

    /**
     * The launcher icon of the installed package, or null when it is not installed.
     */
    public static Drawable getAppIcon(String packageName) {
        try {
            return PGApp.getAppContext().getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The push library's conversion: a BitmapDrawable gives its own bitmap; any other drawable is
     * drawn at its intrinsic size (at least 1x1).
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        return com.torronia.push.util.BitmapUtils.drawableToBitmap(drawable);
    }
}
