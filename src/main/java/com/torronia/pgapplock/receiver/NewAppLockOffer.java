/*
 * Offers to lock a newly added package. The caller sets intent and then calls run directly. When
 * the package name is non-empty and AppLockerDao has no entry for it, LockNewAppDialogActivity is
 * started with the application context.
 */
package com.torronia.pgapplock.receiver;

import android.content.Intent;
import android.text.TextUtils;

import com.torronia.pgapplock.data.dao.AppLockerDao;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.ui.activity.LockNewAppDialogActivity;

class NewAppLockOffer implements Runnable {

    Intent intent;

    @Override
    public void run() {
        if (intent == null || intent.getData() == null)
            return;

        String packageName = intent.getData().getSchemeSpecificPart();
        if (!TextUtils.isEmpty(packageName)){
            boolean queryResult = AppLockerDao.getInstance().exists(packageName);
            if (!queryResult){
                LockNewAppDialogActivity.start(PGApp.getAppContext(), packageName);
            }
        }
    }
}
