/*
 * Worker for intents forwarded by the push receivers. IntentService handles them one at a time on
 * a worker thread, so the blocking image download stays off the main thread. A push-data intent
 * becomes a notification, with an image when the payload has a URL. A token intent triggers an
 * HTTP remote-config fetch, which marks the push token as registered on success.
 */
package com.torronia.pgapplock.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.PushManager;
import com.torronia.pgapplock.controller.RemoteConfigManager;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.utils.LogUtils;
import com.torronia.push.PushNotification;
import com.torronia.push.bean.PushNotificationInfo;
import com.torronia.push.util.BitmapUtils;
import com.torronia.push.util.StringUtils;

public class JobService extends IntentService{

    /**
     * The system instantiates services through the no-argument constructor, and the name labels
     * the worker thread.
     */
    public JobService() {
        super("JobService");
    }

    public JobService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent.getAction().equals("com.torronia.push.action.notification.data")) {
            handlePushInfo((PushNotificationInfo)intent.getParcelableExtra("push_notification_data"));
        } else if (intent.getAction().equals("com.torronia.push.action.notification.token")) {
            fetchRemoteConfig();
        }
    }

    private void handlePushInfo(PushNotificationInfo info) {
        if (info == null) {
            return;
        }
        String url = info.getUrl();
        // Type 1 or an empty URL shows the notification without downloading an image.
        if (info.getType() == 1 || StringUtils.isEmptyOrNull(url)) {
            showNotification(info);
            return;
        }
        Bitmap bitmap = BitmapUtils.getBitmapFromURL(url);
        // If the download yields no bitmap, no notification is shown at all.
        if (bitmap == null) {
            return;
        }
        info.setBitmap(bitmap);
        showNotification(info);
    }

    private void showNotification(PushNotificationInfo info) {
        PushNotification.Builder builder = new PushNotification.Builder(this);
        PushNotification notification = builder.setSmallIcon(R.drawable.ic_push_app)
                .setLauncherIcon(R.mipmap.ic_launcher)
                .setPushNotificationInfo(info)
                .build();
        PushManager manager = new PushManager();
        manager.showNewNotification(notification);
    }

    private void fetchRemoteConfig() {
        RemoteConfigManager.getInstance().fetchRemoteConfigOverHttp(new RemoteConfigManager.HttpCallBack() {
            @Override
            public void onSuccess() {
                LogUtils.logWithTag("chen_gang", "onSuccess");
                // Only success sets the registration flag, so DailyService keeps retrying after a
                // failure.
                AppLockConfig.setFcmTokenRegistration(true);
            }

            @Override
            public void onFailure() {
                LogUtils.logWithTag("chen_gang", "onFailed");
            }
        });
    }
}
