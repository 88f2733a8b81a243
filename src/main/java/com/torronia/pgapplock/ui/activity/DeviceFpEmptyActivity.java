/*
 * Starts this activity in a new task without animation and keeps it open until a hide broadcast
 * arrives, or until a background check finds isWinAlterAllowed false. sendHideBroadcast and the
 * receiver share the same action string, and the receiver is registered from onCreate to
 * onDestroy.
 */
package com.torronia.pgapplock.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.utils.PermissionUtils;
import com.torronia.pgapplock.utils.thread.BackgroundThread;

public class DeviceFpEmptyActivity extends Activity {
    private HideReceiver hideReceiver = new HideReceiver();

    /**
     * The broadcast is scoped to this app's package, matching the receiver's non-exported
     * registration on newer Android versions.
     */
    public static void sendHideBroadcast(Context context) {
        Intent intent = new Intent("action.hide_devicefp");
        intent.setPackage(PGApp.getAppContext().getPackageName());
        context.sendBroadcast(intent);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, DeviceFpEmptyActivity.class);
        // NEW_TASK lets callers start it from any context, such as a service or receiver.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter("action.hide_devicefp");
        // From Android 13 on, the receiver is registered with RECEIVER_NOT_EXPORTED, so only this
        // app's broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(hideReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(hideReceiver, intentFilter);
        }
        finishIfNoOverlayPermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(hideReceiver);
    }

    private void finishIfNoOverlayPermission() {
        // The permission check is posted to the background handler, so onCreate returns before it
        // runs.
        BackgroundThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!PermissionUtils.isWinAlterAllowed()){
                    finish();
                }
            }
        });
    }

    /**
     * A non-static inner class, so it can call the enclosing activity's finish(). It checks the
     * action again, even though the filter lists only that one.
     */
    class HideReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action.hide_devicefp".equals(action)){
                finish();
            }
        }
    }

}
