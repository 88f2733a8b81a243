/*
 * Wraps PackageManager lookups so exceptions are caught and become an empty activity list or a
 * null package info instead of propagating.
 */
package com.torronia.pgapplock.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

public class PackageUtil {
    /**
     * 系统查询所有的activity，有的系统会抛出异常，这里捕获。
     */
    public static List<ResolveInfo> queryActivities(Context context, Intent intent, int flags) {
        List<ResolveInfo> infos = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            infos = packageManager.queryIntentActivities(intent, flags);
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception the caller gets a new empty list, so it can iterate the result
            // without catching.
            infos = new ArrayList<ResolveInfo>();
        }
        return infos;
    }

    public static List<ResolveInfo> queryActivities(Context context, Intent intent) {
        // Passes no query flags.
        return queryActivities(context, intent, 0);
    }

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        // Stays null when the package is not installed or the lookup throws, so callers must
        // null-check.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo;
    }
}
