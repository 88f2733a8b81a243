/*
 * Receives a new push token broadcast and stores a non-empty token in AppLockConfig. It then
 * forwards the same intent, with its action and extras kept, to JobService, which sees the token
 * action and fetches remote config.
 */
package com.torronia.pgapplock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.service.JobService;
import com.torronia.push.util.StringUtils;

public class InstanceIDReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.torronia.push.action.notification.token")) {
             String token = intent.getStringExtra("push_notification_token");
             if (!StringUtils.isEmptyOrNull(token)) {
                 AppLockConfig.setFcmToken(token);
                 intent.setClass(context, JobService.class);
                 context.startService(intent);
             }
        }
    }
}
