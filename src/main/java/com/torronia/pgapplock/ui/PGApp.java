package com.torronia.pgapplock.ui;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.torronia.pgapplock.controller.VersionManager;
import com.torronia.pgapplock.service.DailyService;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.receiver.WiFiNetWorkStateReceiver;
import com.torronia.pgapplock.service.AppLockerService;
import com.torronia.pgapplock.utils.RuntimeCheckUtils;

public class PGApp extends Application {

    private static PGApp instance;
    private static Handler mainHandler;

    /**
     * Set when the screen goes off: app screens then ask for the password again when they come back.
     */
    public static volatile boolean screenOffFlag = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Content providers open their databases before onCreate, through getAppContext().
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RuntimeCheckUtils.init(this);
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                screenOffFlag = true;
            }
        }, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        // Wi-Fi connection changes (the Wi-Fi scenes) reach only receivers registered at run time.
        registerReceiver(new WiFiNetWorkStateReceiver(), new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        // With apps locked in the visitor scene, the lock service runs from the app's start.
        if (AppLockConfig.getHaveAppNeedLock() && AppLockConfig.getScene() != 0) {
            AppLockerService.startLockerService();
        }
        VersionManager.getInstance().checkVersionUpdate();
        DailyService.startDailyService(this);
    }

    public static PGApp getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return getAppContext();
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Handler getHandler() {
        return getMainHandler();
    }
}
