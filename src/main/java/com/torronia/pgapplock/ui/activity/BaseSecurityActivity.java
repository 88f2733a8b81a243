/*
 * On every resume, unless a subclass sets skipPasswordCheck, opens the password check screen when
 * the app-wide screen-off flag is set.
 */
package com.torronia.pgapplock.ui.activity;

import com.torronia.pgapplock.ui.PGApp;

public abstract class BaseSecurityActivity extends BaseActivity {

    protected boolean skipPasswordCheck = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (!skipPasswordCheck) {
            if (PGApp.screenOffFlag) {
                CheckPasswordActivity.launch(this);
            }
        }
    }
}
