/*
 * Adds a loading dialog that is created on first use and reused on later calls.
 */
package com.torronia.pgapplock.ui.activity;

import com.torronia.pgapplock.ui.view.dialog.LoadingDialog;

public abstract class BaseLoadingActivity extends BaseSecurityActivity {

    private LoadingDialog loadingDialog;

    protected void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // Shows only when the activity is not finishing and the dialog is not already visible, so
        // repeated calls do not stack.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
