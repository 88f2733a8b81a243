/*
 * Registers a screen-off receiver in onCreate and unregisters it in onDestroy. Screen-off is
 * therefore heard only between startScenSwitch and stopScenSwitch. On screen-off, scene 0 becomes
 * 1, and the locker service starts if any app needs locking.
 */
package com.torronia.pgapplock.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.ui.PGApp;

/**
 * While running, turns the owner scene back to visitor when the screen goes off.
 */
public class ScenSwitchService extends Service {

    /**
     * ACTION_SCREEN_OFF is delivered only to receivers registered at run time, which is why this
     * receiver is held in a field.
     */
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any scene other than 0 is left as it is.
            if (AppLockConfig.getScene() == 0) {
                AppLockConfig.setScene(1);
                if (AppLockConfig.getHaveAppNeedLock()) {
                    AppLockerService.startLockerService();
                }
            }
        }
    };

    public static void startScenSwitch() {
        Context context = PGApp.getAppContext();
        // Starting an already running service does not call onCreate again, so the receiver is
        // registered only once.
        context.startService(new Intent(context, ScenSwitchService.class));
    }

    public static void stopScenSwitch() {
        Context context = PGApp.getAppContext();
        context.stopService(new Intent(context, ScenSwitchService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onDestroy() {
        // This unregisters the same object registered in onCreate. The registrations must pair up.
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
