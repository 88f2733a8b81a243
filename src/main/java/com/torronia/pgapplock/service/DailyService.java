/*
 * Keeps a service alive so that periodic work is triggered by system broadcasts instead of a
 * timer. Each screen-off or Wi-Fi broadcast posts one background task. The task sends the daily
 * report once 24 hours have passed, requests a remote config update, and registers the push token
 * over HTTP until that succeeds. An atomic flag keeps overlapping broadcasts from sending more
 * than one report at a time.
 */
package com.torronia.pgapplock.service;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.torronia.pgapplock.controller.AnalyticsManager;
import com.torronia.pgapplock.controller.RemoteConfigManager;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.data.config.RemoteConfig;
import com.torronia.pgapplock.data.dao.PicSafeDao;
import com.torronia.pgapplock.data.dao.VideoSafeDao;
import com.torronia.pgapplock.network.PGNetManager;
import com.torronia.pgapplock.utils.LogUtils;
import com.torronia.pgapplock.utils.thread.BackgroundThread;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.functions.Action1;

public class DailyService extends Service {

    /**
     * True from the moment a report send is claimed until its network callback succeeds or fails.
     * compareAndSet lets only one background task claim it when broadcasts arrive together.
     */
    private final AtomicBoolean dailyReportInFlight = new AtomicBoolean(false);

    private BroadcastReceiver dailyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // onReceive runs on the main thread, so the DAO queries and network setup are moved to
            // BackgroundThread.
            BackgroundThread.post(new Runnable() {
                @Override
                public void run() {
                    sendDailyReport();
                    syncRemoteConfig();
                    // Registration is retried on each broadcast until a fetch succeeds and sets
                    // the flag. Nothing is attempted without a stored token.
                    if (!AppLockConfig.getFcmTokenRegistration()
                            && !TextUtils.isEmpty(AppLockConfig.getFcmToken())) {
                        RemoteConfigManager.getInstance().fetchRemoteConfigOverHttp(
                                new RemoteConfigManager.HttpCallBack() {
                                    @Override
                                    public void onSuccess() {
                                        LogUtils.logWithTag("chen_gang", "onSuccess");
                                        AppLockConfig.setFcmTokenRegistration(true);
                                    }

                                    @Override
                                    public void onFailure() {
                                        LogUtils.logWithTag("chen_gang", "onFailed");
                                    }
                                });
                    }
                }
            });
        }
    };

    public static void startDailyService(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context,
                DailyService.class));
        } else {
            context.startService(new Intent(context, DailyService.class));
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system recreate the service after it is killed. The work itself
        // comes only from the receiver.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerStateReceiver();
        startPriorityForeground();
        LogUtils.logMessage("DairyService onCreate");
    }

    /**
     * Screen off and both Wi-Fi actions trigger the same task. The high priority only affects
     * ordered broadcasts.
     */
    private void registerStateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        registerReceiver(dailyReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(dailyReceiver);
        } catch (Exception e) {
            // ignores.
        }
        LogUtils.logMessage("DairyService onDestroy");
    }

    /**
     * Performs the same foreground step as AppLockerService. From API 18 it goes through
     * PriorityService, and on earlier levels through startForeground with an empty Notification.
     * Errors are only printed.
     */
    private void startPriorityForeground() {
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

    /**
     * Runs on every received broadcast, with no time check in this class.
     */
    private void syncRemoteConfig() {
        RemoteConfig remoteConfig = new RemoteConfig();
        remoteConfig.requestUpdate();
    }

    /**
     * The interval 24 * 60 * 60 * 1000 is 86,400,000 ms and fits in an int. The time is checked
     * first, so the flag is claimed only when a report is due. Example: with the last send at T, a
     * broadcast at T+23h is skipped, and one at T+25h with no send in flight sends the report.
     */
    private void sendDailyReport() {
        //每天发一次数据
        if ((System.currentTimeMillis() - AppLockConfig.getSendDailyDataTime()) > (24 * 60 * 60 * 1000)
                && dailyReportInFlight.compareAndSet(false, true)) {
            Map<String, String> params = new HashMap<>();
            params.put("imei", AppLockConfig.getDeviceUuid());
            params.put("keyboard", "" + AppLockConfig.getPasswordKeyboard());
            params.put("lock_type", "" + AppLockConfig.getLockType());
            params.put("lock_delay", "" + AppLockConfig.getDelayLockedTime());
            AnalyticsManager.getInstance().logEventWithParams("daily", params);

            // The vault counts are logged only when they are non-zero.
            final int picSize = PicSafeDao.getInstance().queryAll().size();
            if (picSize > 0) {
                AnalyticsManager.getInstance().logEventWithParam("photo_valut", "Number", picSize + "");
            }

            final int videoSize = VideoSafeDao.getInstance().loadAll().size();
            if (videoSize > 0) {
                AnalyticsManager.getInstance().logEventWithParam("video_valut", "Number", videoSize + "");
            }

            // The send time is stored only on success, so a failed send is retried on the next
            // broadcast. Both callbacks release the flag.
            PGNetManager.getInstance().sendDeviceReport().subscribe(new Action1<String>() {
                @Override
                public void call(String s) {
                    handleResponse(s);
                }

                public void handleResponse(String result) {
                    LogUtils.logMessage("sendDailyData>>" + result);
                    AppLockConfig.setSendDailyDataTime(System.currentTimeMillis());
                    dailyReportInFlight.set(false);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    handleError(throwable);
                }

                public void handleError(Throwable throwable) {
                    LogUtils.logMessage("sendDailyData>>" + throwable.getMessage());
                    dailyReportInFlight.set(false);
                }
            });
        }
    }


}
