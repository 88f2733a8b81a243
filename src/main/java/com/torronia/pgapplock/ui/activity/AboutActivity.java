/*
 * onCreate shows the installed version name, wires the back button and starts one version check.
 * The check's success callback compares the server's version code with the installed one. Errors
 * are only logged. The dialog is kept in a field so that onDestroy can close it.
 */
package com.torronia.pgapplock.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.bean.VersionGsonBean;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.network.PGNetManager;
import com.torronia.pgapplock.ui.view.dialog.GPDownloadDialog;
import com.torronia.pgapplock.ui.view.dialog.VersionUpdateDialog;
import com.torronia.pgapplock.utils.DeviceUtils;
import com.torronia.pgapplock.utils.LogUtils;

import rx.functions.Action1;

/**
 * Shows the app's version and asks the server for the latest one. A newer version's info is kept
 * (the drawer's About item shows a red dot while it is) and its release notes are shown in
 * VersionUpdateDialog, whose update button leads to Google Play through GPDownloadDialog; with no
 * newer version the kept info is cleared.
 */
public class AboutActivity extends BaseSecurityActivity implements View.OnClickListener {

    private VersionUpdateDialog updateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        TextView versionTv = (TextView) findViewById(R.id.about_tv_version);
        versionTv.setText(DeviceUtils.getVersionName(this));
        setClickListenersById(this, new int[]{R.id.top_iv_back});

        checkLatestVersion();
    }

    private void checkLatestVersion() {
        PGNetManager.getInstance().getLatestVersion().subscribe(new Action1<VersionGsonBean>() {
            @Override
            public void call(VersionGsonBean version) {
                // For example, with a server code of 12 and an installed code of 11, the info is
                // stored and the dialog is shown. With 11 against 11, or any lower code, the
                // stored info is cleared.
                if (version.getVerCode() > DeviceUtils.getVersionCode(AboutActivity.this)) {
                    // The whole bean is stored as Gson JSON so that it can be read back into the
                    // same type.
                    AppLockConfig.setNewVersionInfo(new Gson().toJson(version));
                    showUpdateDialog(version);
                } else {
                    AppLockConfig.setNewVersionInfo(null);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtils.logMessage("latestVersion>>" + throwable.getMessage());
            }
        });
    }

    private void showUpdateDialog(VersionGsonBean version) {
        // The reply may arrive after the user has left. Showing a dialog over a finishing activity
        // would fail. The version info has already been stored by this point.
        if (isFinishing()) {
            return;
        }
        updateDialog = new VersionUpdateDialog(this, version);
        updateDialog.setListener(new VersionUpdateDialog.IVersionUpdateListener() {
            @Override
            public void onConfirm() {
                // Only confirming does anything. onCancel just lets the dialog close.
                new GPDownloadDialog(AboutActivity.this).show();
            }

            @Override
            public void onCancel() {
            }
        });
        updateDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This dismisses a dialog that is still showing, so that its window is not leaked when the
        // activity goes.
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_iv_back:
                finish();
                break;
        }
    }
}
