/*
 * Singleton that runs the app lock: start() starts AppLockerMonitor's polling and registers a
 * receiver whose in-app broadcasts unlock one app, reset the cover or rebuild the manager, while
 * stop() undoes both. As the ICheckPassword, it receives check results: success marks the current
 * app unlocked and failures count toward the intruder camera. onSystemBroadcast, fed by an outside
 * caller, handles Bluetooth, Wi-Fi, network and phone-state changes, locking incoming calls and
 * radio switches and switching scenes by Wi-Fi SSID. Lock timing is shared through AppLockConfig
 * timestamps, where a stored -1 forces the next lock.
 */
package com.torronia.pgapplock.controller.lock;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.controller.AnalyticsManager;
import com.torronia.pgapplock.controller.camera.CoverCameraWidgetManager;
import com.torronia.pgapplock.controller.observable.SceneObservableManager;
import com.torronia.pgapplock.data.Global;
import com.torronia.pgapplock.data.bean.AppLockerBean;
import com.torronia.pgapplock.data.bean.WiFiSceneBean;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.service.AppLockerService;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.ui.activity.AppLockFpEmptyActivity;
import com.torronia.pgapplock.ui.activity.DeviceFpEmptyActivity;
import com.torronia.pgapplock.ui.activity.LockSystemSwitchActivity;
import com.torronia.pgapplock.ui.view.password.listener.ICheckPassword;
import com.torronia.pgapplock.utils.UIUtils;
import com.torronia.pgapplock.utils.thread.BackgroundThread;

import rx.functions.Action1;

/**
 * AppLock manager
 */
public class AppLockerManager implements ICheckPassword {

    private static AppLockerManager instance;
    private boolean running; //manager running state
    /**
     * Time in ms of the last screen lock when lock type 0 has a delay; -1 when nothing is pending,
     * and 0 before any lock.
     */
    private long lockTime; //The moment of delayed lock
    private boolean inCall; //Incoming call state
    /**
     * Reset to 0 on start, stop, a successful check and each time it reaches the intruder
     * threshold.
     */
    private int failCount; //Failed unlock attempt counter

    /**
     * Ignores every broadcast while no app needs locking or the scene is 0. Data, keypad and
     * locale changes fall to the last branch and rebuild the manager through stop() then start(),
     * which reloads the monitored list and resets the failure count.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            if (!AppLockConfig.getHaveAppNeedLock() || AppLockConfig.getScene() == 0) {
                return;
            }

            if (TextUtils.equals(intent.getAction(), "action_unlock_cur_app")) {
                unlockCurrentApp(intent);
            } else if (TextUtils.equals(intent.getAction(), "action_change_wallpaper")) {
                resetCoverWidget();
            } else {
                stop();
                start();
            }
        }
    };

    /**
     * Set just before turnOnRadio switches a radio on, so the state broadcast that follows is not
     * locked again; cleared when that broadcast arrives.
     */
    private boolean bluetoothEnabledByApp = false; //Bluetooth switch open by AppLock
    private boolean wifiEnabledByApp = false; //Wi-Fi switch open by AppLock

    /**
     * Lazily creates the single instance with double-checked locking on the class.
     */
    public static AppLockerManager getManager() {
        if (instance == null) {
            synchronized (AppLockerManager.class) {
                if (instance == null)
                    instance = new AppLockerManager();
            }
        }

        return instance;
    }

    /**
     * Start Manager
     */
    public void start() {
        // startMonitor also reloads the monitored apps from the database, so calling start() again
        // refreshes the list.
        AppLockerMonitor.getMonitor().startMonitor();
        registerReceivers();
        running = true;
        failCount = 0;
    }

    public boolean isInCall() {
        return inCall;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Stop Manager
     */
    public void stop() {
        // stopAndClear drops both the monitored list and the unlocked set, so after a stop every
        // app needs a new unlock.
        if (receiver != null)
            PGApp.getAppContext().unregisterReceiver(receiver);
        CoverAppLockWidgetManager.getInstance().release();
        AppLockerMonitor.getMonitor().stopAndClear();
        running = false;
        failCount = 0;
    }

    private void resetCoverWidget() {
        CoverAppLockWidgetManager.getInstance().release();
    }

    /**
     * Stop monitoring and arm the lock timer
     */
    public void lockScreen() {
        // Stops the polling timer but keeps the unlocked set; scheduleLock then decides whether
        // that set is dropped now or when resumeMonitoring runs after the delay.
        AppLockConfig.setShowEnableWinAlter(true);
        AppLockerMonitor.getMonitor().stopMonitor();
        scheduleLock();
    }

    public void resumeMonitoring() {
        // Example with a 30000 ms delay: lockScreen at 1000 stores 1000; resuming at 20000 keeps
        // unlocked apps because 19000 < 30000, and resuming at 40000 clears them. A lockTime of -1
        // skips the check because scheduleLock has already cleared.
        if (lockTime > -1l) {
            if (System.currentTimeMillis() - lockTime >= AppLockConfig.getDelayLockedTime()) {
                clearLockTimer();
            }
        }
        // startMonitor builds a new timer task and reloads the monitored list.
        AppLockerMonitor.getMonitor().startMonitor();
    }

    private void scheduleLock() {
        // Lock type 0 waits for the configured delay, except that a delay of -1 clears at once;
        // every other lock type clears at once and leaves timing to the monitor's per-app leave
        // timer.
        if (AppLockConfig.getLockType() == 0) {
            if (AppLockConfig.getDelayLockedTime() == -1) {
                lockTime = -1L;
                clearLockTimer();
            } else {
                lockTime = System.currentTimeMillis();
            }
        } else {
            lockTime = -1L;
            clearLockTimer();
        }
    }

    private void clearLockTimer() {
        // Besides emptying the unlocked set, it stores -1 for the call, Wi-Fi and Bluetooth times,
        // which makes lockOnCall, onWifiStateChanged and shouldLockOnRadioOff lock on their next
        // event whatever the lock type.
        AppLockerMonitor.getMonitor().clearUnlockedApps();
        AppLockConfig.setUnlockPhoneCallInTime(-1L);
        AppLockConfig.setLockedWifiTime(-1L);
        AppLockConfig.setLockedBluetoothTime(-1L);
    }

    public boolean isCoverShowing() {
        return CoverAppLockWidgetManager.getInstance().isVisible();
    }

    /**
     * May be null when the monitor found no locked app in front, so callers check it.
     */
    AppLockerBean getCurrentBean() {
        return AppLockerMonitor.getMonitor().getCurrentLocker();
    }

    /**
     * Show incoming call lock fingerprint password recognition interface
     */
    private void showCallLock() {
        // Releases any cover first so the call lock replaces it, then launches the hidden
        // fingerprint activity and shows the cover in mode 3, the lock mode lockOnCall gives the
        // call bean.
        CoverAppLockWidgetManager.getInstance().release();
        AppLockFpEmptyActivity.launchHideActivity(PGApp.getAppContext());
        CoverAppLockWidgetManager.getInstance().show(3);
    }

    /**
     * Hide incoming call lock fingerprint password recognition interface
     */
    private void dismissFingerprintLock() {
        AppLockFpEmptyActivity.sendHideBroadcast(PGApp.getAppContext());
        CoverAppLockWidgetManager.getInstance().release();
    }

    /**
     * Launch AppLockFpEmptyActivity after a 200 ms delay and show the lock cover
     */
    void showFingerprintAfterDelay() {
        // Runs from the monitor's handler on message 1: the cover is shown at once, while the
        // fingerprint activity is launched 200 ms later on BackgroundThread.
        BackgroundThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppLockFpEmptyActivity.launchHideActivity(PGApp.getAppContext());
            }
        }, 200);
        CoverAppLockWidgetManager.getInstance().show(0);
    }

    /**
     * Hide the fingerprint activities and the lock cover
     */
    void showDeviceFingerprint() {
        // Runs on the monitor's message 2, when the foreground app no longer needs the cover, and
        // from unlockCurrentApp.
        DeviceFpEmptyActivity.sendHideBroadcast(PGApp.getAppContext());
        AppLockFpEmptyActivity.sendHideBroadcast(PGApp.getAppContext());
        CoverAppLockWidgetManager.getInstance().hide();
    }

    public void refreshCover() {
        CoverAppLockWidgetManager.getInstance().updatePasswordInput();
    }

    @Override
    public void onCheckSucceeded(int type) {
        // Order matters: resumeMonitor sets the monitor thread's flag, which ends its polling
        // loop, so the app is marked unlocked and the cover dismissed while polling does not act;
        // pauseMonitor then clears the flag so polling restarts and finds the app in the unlocked
        // set.
        failCount = 0;

        AppLockerMonitor.getMonitor().resumeMonitor();
        AppLockerMonitor.getMonitor().markCurrentUnlocked();
        // Records a time only when the unlocked bean is the call lock; lockOnCall measures its
        // delay from it.
        recordCallTime();

        CoverAppLockWidgetManager.getInstance().onFingerprintSucceeded(type);

        DeviceFpEmptyActivity.sendHideBroadcast(PGApp.getAppContext());
        AppLockFpEmptyActivity.sendHideBroadcast(PGApp.getAppContext());

        AppLockerMonitor.getMonitor().pauseMonitor();

        CoverCameraWidgetManager.getInstance(PGApp.getAppContext()).showIntruderAlert();

    }

    @Override
    public void onCheckFailed(int type) {
        failCount++;
        CoverAppLockWidgetManager.getInstance().onFingerprintFailed(type);
        checkLockFailures();
    }

    @Override
    public String getPassword() {
        return AppLockConfig.getPassword();
    }

    private void checkLockFailures() {
        // Fires only on exact equality: with a limit of 3, the third failure opens the cover
        // camera with the current package, or an empty one without a bean, and resets the count,
        // so the sixth fires again. Since the count is at least 1 here, a limit of 0 or less never
        // fires.
        if (AppLockConfig.getIntruderErrorTimes() == failCount) {
            String pkg;
            AppLockerBean bean = getCurrentBean();
            pkg = bean != null ? bean.getPackageName() : "";
            CoverCameraWidgetManager.getInstance(PGApp.getAppContext()).showCoverCamera(pkg);
            failCount = 0;
        }
    }

    private void registerReceivers() {
        ensureReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_applocker_data_change");
        filter.addAction("action_key_pad_change");
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        filter.addAction("action_unlock_cur_app");
        filter.addAction("action_change_wallpaper");
        // On Android 13 and up the receiver is registered as not exported, so only this app's
        // broadcasts reach it; older versions instead require senders to hold
        // Global.RECEIVER_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PGApp.getAppContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            PGApp.getAppContext().registerReceiver(receiver, filter, Global.RECEIVER_PERMISSION, null);
        }
    }

    /**
     * Builds a receiver only when the field is null; unlike the field initializer, this one has no
     * scene or need-lock check and no wallpaper branch.
     */
    private void ensureReceiver() {
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null)
                        return;
                    if (TextUtils.equals(intent.getAction(), "action_unlock_cur_app")) {
                        unlockCurrentApp(intent);
                    } else {
                        stop();
                        start();
                    }
                }
            };
        }
    }

    private void unlockCurrentApp(Intent intent) {
        // Sets the monitor flag to end polling, hides the fingerprint screens and cover, drops the
        // package named by the pkg_name extra from the monitored list until the next reload, then
        // clears the flag so polling resumes.
        AppLockerMonitor.getMonitor().resumeMonitor();
        showDeviceFingerprint();
        AppLockerMonitor.getMonitor().removeMonitoredApp(intent.getStringExtra("pkg_name"));
        AppLockerMonitor.getMonitor().pauseMonitor();
    }

    public void onSystemBroadcast(Intent intent) {
        // Each radio and call branch runs only when its lock switch is enabled, while
        // network-state changes always reach the scene logic.
        if (TextUtils.equals(BluetoothAdapter.ACTION_STATE_CHANGED, intent.getAction())) {
            if (AppLockConfig.getBluetoothSwitchEnabled()) {
                onBluetoothStateChanged(intent);
            }
        } else if (TextUtils.equals(WifiManager.WIFI_STATE_CHANGED_ACTION, intent.getAction())) {
            if (AppLockConfig.getWifiSwitchEnabled()) {
                onWifiStateChanged(intent);
            }
            // Cleared after every Wi-Fi state broadcast, even with the switch lock off, so a set
            // ignore flag covers only the one broadcast handled just before.
            AppLockConfig.setIgnoreWifiBroadcast(false);
        } else if (TextUtils.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION, intent.getAction())) {
            onWifiConnectionChange(intent);
        } else if (TextUtils.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED, intent.getAction())) {
            if (AppLockConfig.getLockPhoneCallIn()) {
                onCallStateChanged();
            }
        }
    }

    public void turnOnRadio(int radioType) {
        // Type 2 is Wi-Fi and 1 is Bluetooth, matching the bytes passed to
        // LockSystemSwitchActivity; any other value does nothing. The flag and fresh lock time
        // keep the broadcast that follows from locking the radio again.
        if (radioType == 2) {
            wifiEnabledByApp = true;
            AppLockConfig.setLockedWifiTime(System.currentTimeMillis());
            ((WifiManager) PGApp.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        } else if (radioType == 1) {
            bluetoothEnabledByApp = true;
            AppLockConfig.setLockedBluetoothTime(System.currentTimeMillis());
            BluetoothAdapter.getDefaultAdapter().enable();
        }
    }

    private void onCallStateChanged() {
        // Ringing sets inCall and may lock, idle clears it and dismisses the call lock, and
        // off-hook only clears inCall, so answering keeps whatever lock is showing.
        TelephonyManager telephonyManager = (TelephonyManager) PGApp.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        int state = telephonyManager.getCallState();
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                inCall = true;
                lockOnCall();
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                inCall = false;
                unlockOnCallEnd();
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
            default:
                inCall = false;
                break;
        }
    }

    private void lockOnCall() {
        boolean needLock = false;
        long delayLockTime = AppLockConfig.getDelayLockedTime();
        long lastCallTime = AppLockConfig.getUnlockPhoneCallInTime();
        // Lock type 1 locks when the delay is -1 or more than the delay has passed since the last
        // call unlock, and any lock type locks when no unlock time is stored. Example: type 1,
        // 60000 ms delay, unlocked at 0, ring at 30000: 30000 is not above 60000, so no lock. A
        // visible call-lock cover also skips.
        boolean timeToLock = System.currentTimeMillis() - lastCallTime > delayLockTime;
        if (AppLockConfig.getLockType() == 1) {
            if (delayLockTime == -1L || timeToLock)
                needLock = true;
        }

        if (lastCallTime == -1L) {
            needLock = true;
        }
        AppLockerBean bean = getCurrentBean();
        if (bean != null && bean.getLockMode() == 3 && CoverAppLockWidgetManager.getInstance().isVisible()) {
            needLock = false;
        }
        if (needLock) {
            // Sets the monitor flag so polling stops and does not replace the call bean; it
            // restarts when a check succeeds or the call ends, both through pauseMonitor.
            AppLockerMonitor.getMonitor().resumeMonitor();
            AppLockerBean callBean = new AppLockerBean();
            callBean.setLockMode(3);
            callBean.setType(R.drawable.ic_call_in);
            callBean.setAppName(UIUtils.getString(R.string.applock_switch_call));
            AppLockerMonitor.getMonitor().setCurrentLocker(callBean);
            showCallLock();
        }
    }

    private void unlockOnCallEnd() {
        dismissFingerprintLock();
        AppLockerMonitor.getMonitor().pauseMonitor();
    }

    private void recordCallTime() {
        AppLockerBean bean = getCurrentBean();
        if (bean != null && bean.getLockMode() == 3) {
            AppLockConfig.setUnlockPhoneCallInTime(System.currentTimeMillis());
        }
    }

    private void onWifiConnectionChange(Intent intent) {
        // Leaving a network returns to scene 1 only when a Wi-Fi scene switch was recorded, with a
        // time above 0, and then forgets it; joining a network whose SSID has a scene bean
        // switches to scene 0 and records the time.
        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
            if (AppLockConfig.getWifiSwitchSceneTime() > 0) {
                applySceneMode(1);
            }
            AppLockConfig.setWifiSwitchSceneTime(-1L);
        } else if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
            WifiInfo wifiInfo = ((WifiManager) PGApp.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            // Android reports the SSID inside double quotes when it decodes as UTF-8, so they are
            // removed before the lookup.
            String ssid = stripQuotes(wifiInfo.getSSID());
            SceneObservableManager.getInstance().getSceneObservable(ssid)
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            handleScene((WiFiSceneBean) o);
                        }

                        public void handleScene(WiFiSceneBean wiFiScene) {
                            if (wiFiScene != null) {
                                applySceneMode(0);
                                AppLockConfig.setWifiSwitchSceneTime(System.currentTimeMillis());
                                reportSceneSwitch("3");
                            }
                        }
                    }, new Action1() {
                        @Override
                        public void call(Object o) {
                            handleError((Throwable) o);
                        }

                        // Errors from the scene lookup are ignored, leaving the scene unchanged.
                        public void handleError(Throwable throwable) {
                        }
                    });
        }
    }

    private void reportSceneSwitch(String sceneState) {
        AnalyticsManager.getInstance().logEventWithParam("switch_scene", "flag", sceneState);
    }

    private String stripQuotes(String ssid) {
        if (TextUtils.isEmpty(ssid))
            return "";
        // Example: "Home" with its quotes becomes Home; otherwise the name is returned unchanged,
        // and null or empty gives an empty string.
        if (ssid.startsWith("\"") && ssid.lastIndexOf("\"") == ssid.length() - 1)
            return ssid.substring(1, ssid.length() - 1);
        return ssid;
    }

    private void applySceneMode(int mode) {
        // Scene 0 stops the locker service, and the receiver then ignores its broadcasts. Scene 1
        // restarts the service only when some app needs locking. Other modes change nothing. Both
        // scenes show a toast naming the owner or visitor scene.
        switch (mode) {
            case 0:
                AppLockConfig.setScene(0);
                AppLockerService.stopLockerService();
                UIUtils.showToast(UIUtils.formatString(R.string.switch_scene_success_tip, UIUtils.getString(R.string.owner)));
                break;
            case 1:
                AppLockConfig.setScene(1);
                if (AppLockConfig.getHaveAppNeedLock())
                    AppLockerService.startLockerService();
                UIUtils.showToast(UIUtils.formatString(R.string.switch_scene_success_tip, UIUtils.getString(R.string.visitor)));
                break;
        }
    }

    private void onWifiStateChanged(Intent intent) {
        // A missing state extra reads as 0, which is not WIFI_STATE_ENABLED, so nothing happens.
        if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0) == WifiManager.WIFI_STATE_ENABLED) {
            if (!AppLockConfig.getIgnoreWifiBroadcast()) {
                boolean needLock = false;
                // A Wi-Fi start by turnOnRadio never locks. Otherwise lockOnCall's rule is applied
                // to the last Wi-Fi lock time, and a lock opens LockSystemSwitchActivity for Wi-Fi
                // and turns the radio back off.
                if (!wifiEnabledByApp) {
                    long delayLockTime = AppLockConfig.getDelayLockedTime();
                    long lastWifiTime = AppLockConfig.getLockedWifiTime();
                    boolean timeToLock = System.currentTimeMillis() - lastWifiTime > delayLockTime;
                    if (AppLockConfig.getLockType() == 1) {
                        if (delayLockTime == -1L || timeToLock)
                            needLock = true;
                    }

                    if (lastWifiTime == -1l)
                        needLock = true;
                }
                if (needLock) {
                    LockSystemSwitchActivity.start(PGApp.getAppContext(), (byte) 2);
                    ((WifiManager) PGApp.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
                }
            }

            // Cleared on the enabled broadcast whether or not it was ignored, so only one enable
            // counts as the app's own.
            if (wifiEnabledByApp) {
                wifiEnabledByApp = false;
            }
        }
    }

    private void onBluetoothStateChanged(Intent intent) {
        // Turning on shows the switch lock screen, and the final on state turns the adapter back
        // off. Both use the same time rule, and both are skipped when turnOnRadio enabled
        // Bluetooth. The flag is cleared only at STATE_ON, after the turning-on broadcast has been
        // checked.
        switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
            case BluetoothAdapter.STATE_TURNING_ON:
                if (shouldLockOnRadioOff()) {
                    if (!bluetoothEnabledByApp) {
                        LockSystemSwitchActivity.start(PGApp.getAppContext(), (byte) 1);
                    }
                }
                break;
            case BluetoothAdapter.STATE_ON:
                if (shouldLockOnRadioOff()) {
                    if (!bluetoothEnabledByApp) {
                        BluetoothAdapter.getDefaultAdapter().disable();
                    }
                }

                if (bluetoothEnabledByApp) {
                    bluetoothEnabledByApp = false;
                }
                break;
        }
    }

    private boolean shouldLockOnRadioOff() {
        boolean needLock = false;
        long delayLockTime = AppLockConfig.getDelayLockedTime();
        long lastBtTime = AppLockConfig.getLockedBluetoothTime();
        // Same rule as lockOnCall, using the stored Bluetooth time: with lock type 1 and a 15000
        // ms delay, a time 10000 ms ago gives no lock while one 20000 ms ago does; a stored -1
        // locks under any type.
        boolean timeToLock = System.currentTimeMillis() - lastBtTime > delayLockTime;
        if (AppLockConfig.getLockType() == 1) {
            if (delayLockTime == -1L || timeToLock)
                needLock = true;
        }

        if (lastBtTime == -1l)
            needLock = true;
        return needLock;
    }

}
