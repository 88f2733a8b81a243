/*
 * Drops null intents and passes every other broadcast it receives to
 * AppLockerManager.onSystemBroadcast. Which actions arrive depends on how the receiver is
 * registered.
 */
package com.torronia.pgapplock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torronia.pgapplock.controller.lock.AppLockerManager;

public class WiFiNetWorkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null){
            return;
        }

        AppLockerManager.getManager().onSystemBroadcast(intent);
    }
}
