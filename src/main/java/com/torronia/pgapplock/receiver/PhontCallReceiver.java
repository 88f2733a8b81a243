/*
 * Passes every broadcast it receives, unchecked, to AppLockerManager.onSystemBroadcast. Which
 * actions arrive depends on how the receiver is registered.
 */
package com.torronia.pgapplock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torronia.pgapplock.controller.lock.AppLockerManager;

public class PhontCallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //把广播告知监听处理器
        AppLockerManager.getManager().onSystemBroadcast(intent);
    }
    
}
