/*
 * A blank activity used while fingerprint unlock is on, on API 23 and later, that lives only as
 * long as the cover lock widget is visible. launchHideActivity starts it, and sendHideBroadcast
 * asks it to close through HideReceiver, which is registered in onCreate and unregistered in
 * onDestroy. It also finishes on resume when the cover is no longer visible, and shortly after
 * creation when overlay permission is missing.
 */
package com.torronia.pgapplock.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.torronia.pgapplock.controller.lock.AppLockerManager;
import com.torronia.pgapplock.controller.lock.CoverAppLockWidgetManager;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.utils.LogUtils;
import com.torronia.pgapplock.utils.PermissionUtils;
import com.torronia.pgapplock.utils.thread.BackgroundThread;

public class AppLockFpEmptyActivity extends Activity {

    private HideReceiver hideReceiver = new HideReceiver();

    /**
     * Guarded by the same condition as launchHideActivity, so the broadcast is only sent when the
     * activity can have been started. setPackage limits delivery to this app.
     */
    public static void sendHideBroadcast(Context context) {
        if (AppLockConfig.getFingerUnlockStatus() &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent in = new Intent("com.glocker.action_hidedismissact");
            in.setPackage(PGApp.getAppContext().getPackageName());
            context.sendBroadcast(in);
        }
    }

    public static void launchHideActivity(Context context) {
        if (AppLockConfig.getFingerUnlockStatus() &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent hideIntent = new Intent(context, AppLockFpEmptyActivity.class);
            // NEW_TASK allows starting from a non-activity context, and NO_ANIMATION makes it
            // appear without a transition.
            hideIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            context.startActivity(hideIntent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logWithTag("fpempty","onCreate");

        IntentFilter filter = new IntentFilter("com.glocker.action_hidedismissact");
        // From API 33 a runtime-registered receiver must declare its export state; NOT_EXPORTED
        // keeps other apps from delivering this action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(hideReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(hideReceiver, filter);
        }

        checkOverlayPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.logWithTag("fpempty","onResume");
        // While the cover is still visible, the cover is refreshed instead of closing the
        // activity.
        if (!CoverAppLockWidgetManager.getInstance().isVisible()) {
            finish();
        } else {
            AppLockerManager.getManager().refreshCover();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.logWithTag("fpempty","onStart");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.logWithTag("fpempty","onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.logWithTag("fpempty","onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.logWithTag("fpempty","onDestroy");
        unregisterReceiver(hideReceiver);
    }

    private void checkOverlayPermission() {
        //假如没有窗口权限，以异步的方式finish
        BackgroundThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!PermissionUtils.isWinAlterAllowed()) {
                    finish();
                }
            }
        });
    }

    class HideReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter only admits this action.
            if ("com.glocker.action_hidedismissact".equals(intent.getAction())) {
                finish();
            }
        }
    }

}
