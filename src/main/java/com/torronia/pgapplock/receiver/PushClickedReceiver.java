/*
 * Handles a click on a push notification. When the click action extra matches, the notification
 * data goes to PushManager.handlePush. If the intent carries no data, MainActivity opens instead.
 */
package com.torronia.pgapplock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torronia.pgapplock.common.PushManager;
import com.torronia.pgapplock.ui.activity.MainActivity;
import com.torronia.push.bean.PushNotificationInfo;

public class PushClickedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getStringExtra("action_clicked");
        PushNotificationInfo notificationInfo = intent.getParcelableExtra("push_notification_data");
        if(action.equals("com.torronia.screenlocker.action.notification.clicked")) {
            if (notificationInfo != null) {
                PushManager manager = new PushManager();
                manager.handlePush(context, notificationInfo);
            } else {
                startMainActivity(context);
            }
        }
    }

    private void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // A receiver's context is not an activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
