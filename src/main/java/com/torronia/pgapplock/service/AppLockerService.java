/*
 * Long-running service that keeps the app lock active. On creation it registers a receiver for
 * screen and radio broadcasts, adds the package receiver from Android 8.0, and then raises itself
 * to the foreground. The first start command starts AppLockerManager, and later start commands
 * resume its monitoring. Screen-off locks the screen off the main thread unless a call is in
 * progress. onDestroy stops the manager and unregisters the receivers.
 */
package com.torronia.pgapplock.service;

import android.app.Notification;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.torronia.pgapplock.controller.lock.AppLockerManager;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.receiver.AppScanReceiver;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.utils.LogUtils;
import com.torronia.pgapplock.utils.PhoneUtils;
import com.torronia.pgapplock.utils.thread.BackgroundThread;

public class AppLockerService extends Service {

    /**
     * Only screen off, screen on, Bluetooth state and Wi-Fi state actions are acted on. The other
     * registered actions match no branch and are ignored.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                handleScreenOff();
            } else if (Intent.ACTION_SCREEN_ON.equals(action)){
                //开屏后重新启动服务
                if (AppLockConfig.getScene() != 0){
                    // Restarting the service makes onStartCommand resume monitoring. A scene value
                    // of 0 skips this step.
                    startLockerService();
                }
            }else if (TextUtils.equals(BluetoothAdapter.ACTION_STATE_CHANGED, action) ||
                    TextUtils.equals(WifiManager.WIFI_STATE_CHANGED_ACTION, action)) {
                AppLockerManager.getManager().onSystemBroadcast(intent);
            }
        }
    };

    private AppScanReceiver appScanReceiver;
    /**
     * Set after the manager's first start, so later start commands only resume monitoring. Cleared
     * in onDestroy, so a recreated service starts the manager again.
     */
    boolean lockerStarted;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * From Android 8.0, starts must go through startForegroundService, which expects the service
     * to enter the foreground shortly afterwards. onCreate calls startForegroundCompat for that
     * step.
     */
    public static void startLockerService() {
        Intent service = new Intent(PGApp.getAppContext(), AppLockerService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            PGApp.getAppContext().startForegroundService(service);
        }else{
            PGApp.getAppContext().startService(service);
        }
    }

    public static void stopLockerService() {
        Intent service = new Intent(PGApp.getAppContext(), AppLockerService.class);
        PGApp.getAppContext().stopService(service);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Records the current connectivity before the receivers are registered, so the flag is
        // already set when the first Wi-Fi broadcast is handled.
        AppLockConfig.setIgnoreWifiBroadcast(PhoneUtils.isNetworkConnected());
        registerScreenReceiver();
        registerPackageReceiver();
        startForegroundCompat();
        LogUtils.logMessage("AppLockerService onCreate");
    }

    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // The priority only orders this receiver among receivers of ordered broadcasts. Normal
        // broadcasts ignore it.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        registerReceiver(screenReceiver, filter);
    }

    private void registerPackageReceiver() {
        // Android 8.0 stops most implicit broadcasts from reaching manifest-declared receivers, so
        // package add and remove are received through this runtime registration from that level.
        // The package data scheme is required because these broadcasts carry a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            IntentFilter packageFilter = new IntentFilter();
            packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            packageFilter.addDataScheme("package");
            if (appScanReceiver == null){
                appScanReceiver = new AppScanReceiver();
            }
            registerReceiver(appScanReceiver, packageFilter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Nothing happens until some app needs locking. START_STICKY asks the system to recreate
        // the service after it is killed, and the intent is never read.
        if (AppLockConfig.getHaveAppNeedLock()){
            if (!lockerStarted){
                AppLockerManager.getManager().start();
                lockerStarted = true;
            }else if (!AppLockerManager.getManager().isInCall()){
                recheckLock();
            }
        }

        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lockerStarted = false;
        if (AppLockerManager.getManager().isRunning()) {
            AppLockerManager.getManager().stop();
        }

        try {
            unregisterReceiver(screenReceiver);
            unregisterPackageReceiver();
        } catch (Exception e) {
            // ignores.
        }

        LogUtils.logMessage("AppLockerService onDestroy");
    }

    private void unregisterPackageReceiver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (appScanReceiver != null){
                unregisterReceiver(appScanReceiver);
                appScanReceiver = null;
            }
        }
    }


    /**
     * From API 18, the foreground step goes through PriorityService, and that service is then
     * started, with errors only printed. On older levels, startForeground is called with an empty
     * Notification.
     */
    private void startForegroundCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                PriorityService.promoteToForeground(this);
                Intent service = new Intent(this, PriorityService.class);
                startService(service);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            startForeground(1220, new Notification());
        }
    }


    private void recheckLock() {
        // Posted to BackgroundThread so that onStartCommand returns without waiting on the
        // manager.
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                AppLockerManager.getManager().resumeMonitoring();
            }
        });
    }

    private void handleScreenOff() {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread, and skips the screen-off lock while a call is in
                // progress.
                if (!AppLockerManager.getManager().isInCall()) {
                    AppLockerManager.getManager().lockScreen();
                }
            }
        });
    }
}
