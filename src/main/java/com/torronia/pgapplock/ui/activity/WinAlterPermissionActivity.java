/*
 * Shows a small centered dialog-style screen whose message, built from the
 * lock_fail_by_win_alter_permission string, names the app whose package arrives in the k_name
 * extra. On creation it looks up that app's label for the message, clears the AppLockConfig show
 * flag and logs action 0 to analytics. The confirm button opens CheckPasswordActivity with request
 * value 1, finishes this screen and logs action 1.
 */
package com.torronia.pgapplock.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.controller.AnalyticsManager;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.utils.PackageUtils;

public class WinAlterPermissionActivity extends BaseActivity implements View.OnClickListener {

    private String appName;
    private String packageName;


    public static void start(Context context, String pkgName) {
        Intent intent = new Intent(context, WinAlterPermissionActivity.class);
        // Starting an activity from a context that is not an activity, such as a service, requires
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("k_name", pkgName);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_win_alter_permission);
        configureWindow();

        Intent intent = getIntent();
        packageName = intent.getStringExtra("k_name");
        appName = PackageUtils.getAppLabel(this, packageName);
        showFailTip(appName);
        // Cleared every time the screen is created, before the user taps anything.
        AppLockConfig.setShowEnableWinAlter(false);
        reportAction("0");
    }

    private void configureWindow() {
        Window window = getWindow();
        // Zero decor padding with wrap-content size and center gravity makes the window only as
        // large as its layout, centered on screen.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    private void showFailTip(String appName) {
        TextView tipView = (TextView) findViewById(R.id.tv_tip);
        String content = getString(R.string.lock_fail_by_win_alter_permission, appName);
        // The app label is substituted first and the result is parsed as HTML, so markup in the
        // string resource is rendered rather than shown as text.
        tipView.setText(Html.fromHtml(content));

        TextView tvConfirm = (TextView) findViewById(R.id.dialog_tv_confirm);
        setClickListeners(this, new View[]{tvConfirm});
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_tv_confirm:
                goToCheckPassword();
                reportAction("1");
                break;
        }
    }

    private void goToCheckPassword() {
        CheckPasswordActivity.launchWithRequest(this, 1);
        finish();
    }

    private void reportAction(String action) {
        AnalyticsManager.getInstance().logEventWithParam(
                "win_alter_dialog", "action", action);
    }

}
