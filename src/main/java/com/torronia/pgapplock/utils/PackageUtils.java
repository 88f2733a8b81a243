/*
 * Helpers around installed packages: opening the system screen for setting a lock-screen password,
 * reading an app label, testing whether a package is installed, launching a package's entry
 * activity, and reading this app's UMENG_CHANNEL meta-data. Each catches lookup failures and then
 * returns a default value (an empty label, false, or a null channel) or does nothing. Callers
 * therefore never see exceptions from missing packages.
 */
package com.torronia.pgapplock.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.torronia.pgapplock.common.GCommons;

public class PackageUtils {

    /**
     * 打开系统设置锁屏密码的界面
     */
    public static void openLockSettings(Context context) {
        // Targets the Settings ChooseLockGeneric activity explicitly. When that does not resolve,
        // the generic SET_NEW_PASSWORD action is used instead.
        Intent chooseLockGeneric = new Intent("android.intent.action.VIEW");
        final ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.ChooseLockGeneric");
        chooseLockGeneric.setComponent(cn);
        if (GCommons.canResolveIntent(context, chooseLockGeneric)) {
            // A context that is not an Activity has no task to start into, so NEW_TASK is
            // required; CLEAR_TASK also clears the target's existing task.
            if (!(context instanceof Activity)) {
                chooseLockGeneric.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                chooseLockGeneric.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            GCommons.startActivitySafely(context, chooseLockGeneric);
        } else {
            Intent setNewPassword = new Intent("android.app.action.SET_NEW_PASSWORD");
            if (!(context instanceof Activity)) {
                setNewPassword.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                setNewPassword.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            GCommons.startActivitySafely(context, setNewPassword);
        }
    }

    public static String getAppLabel(Context context,String packageName){
        // The label stays empty for a null context or for a package that is not found.
        if(context == null)return "";
        PackageManager pManager = context.getPackageManager();
        String label = "";
        try {
            final ApplicationInfo applicationInfo = pManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            label = pManager.getApplicationLabel(applicationInfo).toString();

        } catch (PackageManager.NameNotFoundException e) {
        }
        return label;
    }

    public static boolean isPackageInstalled(Context context,String packageName){
        PackageInfo packageInfo = null;
        try{
            // Any exception, not only NameNotFoundException, counts as not installed.
            packageInfo = context.getPackageManager().getPackageInfo(packageName,0);
        }catch (Exception e){
        }
        return packageInfo != null;
    }

    public static void launchPackage(Context context, String packageName){
        try {
            // A package without a launcher activity yields a null intent. The resulting exception
            // is caught along with any start failure, so nothing launches and nothing is thrown.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static String getUmengChannel(Context context) {
        String channel = null;
        if (context != null) {
            try {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo;
                String packageName = context.getPackageName();
                // The metaData bundle is filled in only because GET_META_DATA is requested. The
                // channel stays null when the context is null, the bundle is missing or the key is
                // absent.
                applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                Bundle bundle = applicationInfo.metaData;
                if (bundle != null) {
                    if (bundle.containsKey("UMENG_CHANNEL")) {
                        channel = bundle.getString("UMENG_CHANNEL");
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return channel;
    }
}
