/*
 * Watches package install and removal broadcasts in order to offer locking newly installed apps. A
 * removal is stored with its time in AppLockConfig. A later add of the same package within 10
 * seconds is taken as an app update, so no offer is made. Any other add, when the new-app dialog
 * setting is on, runs NewAppLockOffer synchronously on the receiver's thread.
 */
package com.torronia.pgapplock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.torronia.pgapplock.data.bean.LastRemoveApp;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.utils.LogUtils;

public class AppScanReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null){
            return;
        }
        Uri uri = intent.getData();
        if (uri == null)
            return;

        // Package broadcasts carry a package: URI, so the scheme-specific part is the package
        // name. The two hard-coded packages are neither recorded nor offered.
        String pkg = uri.getSchemeSpecificPart();
        if (TextUtils.equals("com.torronia.screenlocker", pkg) ||
                TextUtils.equals("com.torronia.pgapplock", pkg)) {
            return;
        }
        //判断卸载还是更新
        String action = intent.getAction();
        if (TextUtils.equals(action, Intent.ACTION_PACKAGE_REMOVED)){
            LastRemoveApp lastRemoveApp = new LastRemoveApp(uri.getSchemeSpecificPart(), System.currentTimeMillis());
            LogUtils.logWithTag("zst", "time:" + lastRemoveApp.getRemoveTime());
            AppLockConfig.setLastRemovedApp(lastRemoveApp);
        }else if (!isRecentlyRemovedApp(intent) && TextUtils.equals(action, Intent.ACTION_PACKAGE_ADDED)){
            if (AppLockConfig.getShowNewAppLockDialog()) {
                NewAppLockOffer offerLock = new NewAppLockOffer();
                offerLock.intent = intent;
                offerLock.run();
            }
        }
    }

    /**
     * A missing URI counts as recently removed, so no offer follows. Example: a removal stored at
     * 1,000,000 ms and an add of the same package at 1,008,000 gives 8,000 ≤ 10,000, so it is an
     * update. An add at 1,012,000 counts as a new install.
     */
    private boolean isRecentlyRemovedApp(Intent intent) {
        if (intent == null || intent.getData() == null){
            return true;
        }
        LastRemoveApp lastRemoveApp = AppLockConfig.getLastRemovedApp();
        if (lastRemoveApp == null){
            return false;
        }
        String appPkgName = intent.getData().getSchemeSpecificPart();
        String removedPkgName = lastRemoveApp.getPackageName();
        long removedTime = lastRemoveApp.getRemoveTime();
        //如果时间晚于卸载时间Package_Add广播10s,且PackageName匹配，就认为是更新应用触发的PackageAdd广播
        boolean removedWithin10s = ((System.currentTimeMillis() - removedTime) <= 10 * 1000);
        return TextUtils.equals(appPkgName, removedPkgName) && (removedWithin10s);
    }
}
