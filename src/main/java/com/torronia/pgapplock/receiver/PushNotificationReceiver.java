/*
 * Filters incoming push data before it is displayed. Only payloads that target this install by app
 * version range, time window and locale are forwarded to JobService, with the action and extras
 * intact, and JobService shows the notification.
 */
package com.torronia.pgapplock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.controller.language.LanguageManager;
import com.torronia.pgapplock.service.JobService;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.utils.DeviceUtils;
import com.torronia.push.bean.PushNotificationInfo;
import com.torronia.push.util.StringUtils;

public class PushNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.torronia.push.action.notification.data")) {
            PushNotificationInfo notificationParcelable = intent.getParcelableExtra("push_notification_data");
            if (notificationParcelable == null || !isTargetedAt(notificationParcelable)) {
                return;
            }
            intent.setClass(context, JobService.class);
            context.startService(intent);
        }
    }

    private boolean isTargetedAt(PushNotificationInfo notificationParcelable) {
        int versionCode = DeviceUtils.getVersionCode(PGApp.getAppContext());
        long currentTime = GCommons.currentTimeMillisGmt();
        String locale = LanguageManager.getLocaleTag();
        String pushLocale = notificationParcelable.getLocale();

        int minv = notificationParcelable.getMinv();
        int maxv = notificationParcelable.getMaxv();
        long bt = notificationParcelable.getBt();
        long et = notificationParcelable.getEt();

        // A bound of zero or less is replaced by the current value, so that bound always passes.
        // Example: minv 0, maxv 50 and version 42 give min 42 and max 50, so the version check
        // passes. An et of 0 leaves the end of the window open.
        int min = minv <= 0 ? versionCode : minv;
        int max = maxv <= 0 ? versionCode : maxv;
        long begin = bt <= 0 ? currentTime : bt;
        long end = et <= 0 ? currentTime : et;
        
        // With no device locale, both sides become the same placeholder, so the locale check
        // passes for every push. A push with no locale is matched against the device locale.
        if (StringUtils.isEmptyOrNull(locale)) {
            locale = "Language";
            pushLocale = "Language";
        }

        if (StringUtils.isEmptyOrNull(pushLocale)) {
            pushLocale = locale;
        }

        // The locale comparison ignores case by upper-casing both sides.
        boolean isTargeted = (versionCode >= min) && (versionCode <= max) && (currentTime >= begin) && (currentTime <= end) && (locale.toUpperCase().equals(pushLocale.toUpperCase()));
        return isTargeted;
        
    }
}
