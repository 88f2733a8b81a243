/*
 * Dialog-styled screen asking whether to lock a newly installed app whose package name arrives in
 * the "k_name" extra. The app label is looked up on BackgroundThread, then posted to the main
 * handler to fill the tip text. Confirm first sends the user to password setup if none exists, or
 * to CheckPasswordActivity if usage access is off. Otherwise it stores a locker record, sets the
 * need-lock flag, broadcasts a data-change action and possibly starts the locker service.
 * Analytics logs action "0" when shown and "1" on confirm.
 */
package com.torronia.pgapplock.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.controller.AnalyticsManager;
import com.torronia.pgapplock.data.bean.AppLockerBean;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.data.dao.AppLockerDao;
import com.torronia.pgapplock.service.AppLockerService;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.utils.PackageUtils;
import com.torronia.pgapplock.utils.PermissionUtils;
import com.torronia.pgapplock.utils.thread.BackgroundThread;

/**
 * 新装了需要锁的应用，用来弹框为该应用进行加锁的对话框
 */

public class LockNewAppDialogActivity extends BaseActivity implements View.OnClickListener{

    
    /**
     * Its text is set only from the runnable posted to the main handler in showTip.
     */
    TextView tipView;
    private String appName;
    private String packageName;
    
    public static void start(Context context, String packageName){
        
        Intent intent = new Intent(context, LockNewAppDialogActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as a service or the application.
        if(!(context instanceof Activity)){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("k_name", packageName);
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_lock_new_app);
        setupWindow();
        initViews();
        loadAppName();
        logAction("0");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so loadAppName reads the new package name instead of the
        // original one.
        setIntent(intent);
        loadAppName();
    }
    
    private void loadAppName() {
        Intent intent = getIntent();
        packageName = intent.getStringExtra("k_name");
        // The label lookup runs off the main thread. appName is written there and then read inside
        // the runnable that showTip posts to the main thread.
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                appName = PackageUtils.getAppLabel(PGApp.getAppContext(),packageName);
                showTip();
            }
        });
    }

    private void setupWindow() {

        Window window = getWindow();
        // Removing the decor padding and using wrap-content size with centered gravity makes the
        // window sit like a compact centered dialog.
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    private void initViews() {

        tipView = (TextView) findViewById(R.id.tv_tip);
        TextView btnCancel = (TextView) findViewById(R.id.dialog_tv_cancel);
        TextView btnOK = (TextView) findViewById(R.id.dialog_tv_confirm);
        
        setClickListeners(this, btnCancel, btnOK);
    }
    
    private void showTip() {
        
        PGApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The tip string is rendered as HTML with the app label substituted in.
                tipView.setText(Html.fromHtml(getString(R.string.lock_new_app_tip,appName)));
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.dialog_tv_cancel:
                finish();
                break;
            case R.id.dialog_tv_confirm:
                lockApp();
                logAction("1");
                break;
        }
    }

    private void lockApp() {

        // The password check comes before the usage-access check. Either redirect closes the
        // dialog without storing the app.
        if (!AppLockConfig.hasPassword()) {
            GCommons.startActivityByClass(this,SetPasswordActivity.class);
            finish();
            return;
        } else if (!PermissionUtils.isUsageAccessEnable()){
            CheckPasswordActivity.launch(this);
            finish();
            return;
        }

        AppLockerBean lockerBean = new AppLockerBean();
        // The label is looked up again on the calling thread here; the appName field is not used.
        lockerBean.setAppName(PackageUtils.getAppLabel(PGApp.getAppContext(),packageName));
        lockerBean.setPackageName(packageName);

        AppLockerDao.getInstance().insert(lockerBean);
        AppLockConfig.setHaveAppNeedLock(true);
        // Sends the action_applocker_data_change broadcast after the record is inserted.
        sendBroadcast(new Intent("action_applocker_data_change"));

        startLockerServiceIfNeeded();
        finish();
    }

    private void startLockerServiceIfNeeded() {

        // The locker service is started only when the configured scene is not 0.
        if ((AppLockConfig.getScene() != 0)) {
            AppLockerService.startLockerService();
        }
    }
    
    private void logAction(String action) {
        
        AnalyticsManager.getInstance().logEventWithParam("lock_new_app","action",action);
    }
}
