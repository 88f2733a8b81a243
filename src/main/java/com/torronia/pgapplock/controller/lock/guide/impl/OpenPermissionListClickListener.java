/*
 * Click handler that opens the permission list screen from the application context and then logs
 * an analytics event.
 */
package com.torronia.pgapplock.controller.lock.guide.impl;

import android.view.View;

import com.torronia.pgapplock.controller.AnalyticsManager;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.ui.activity.PermissionListActivity;

class OpenPermissionListClickListener implements View.OnClickListener {
    OpenPermissionListClickListener() {
    }

    @Override
    public void onClick(View view) {
        // Uses the application context rather than the clicked view's context, so the start does
        // not depend on which activity hosts the view.
        PermissionListActivity.start(PGApp.getAppContext());
        // Logged after the screen start, with the fixed parameter value "2" under key "action".
        AnalyticsManager.getInstance().logEventWithParam("big_card", "action", "2");
    }
}
