/*
 * Singleton around FirebaseAnalytics that logs named events with string parameters. The holder
 * class builds the instance on the first getInstance call; the constructor tags the analytics user
 * with the device UUID and sets the "MKT_CHL" user property to the app's channel, so those are
 * attached before any event is logged. Each log method copies its parameters into a Bundle of
 * strings.
 */
package com.torronia.pgapplock.controller;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.utils.PackageUtils;

import java.util.Iterator;
import java.util.Map;

public class AnalyticsManager {
    /**
     * Static, but assigned only by the constructor, so it is set once the instance exists.
     */
    private static FirebaseAnalytics analytics;

    private AnalyticsManager() {
        analytics = FirebaseAnalytics.getInstance(PGApp.getAppContext());
        analytics.setUserId(AppLockConfig.getDeviceUuid());
        analytics.setUserProperty("MKT_CHL", PackageUtils.getUmengChannel(PGApp.getAppContext()));
    }

    public static AnalyticsManager getInstance() {
        return Instance.INSTANCE;
    }

    /**
     * Sends paraName with an empty string as its value.
     */
    public void logEvent(String event, String paraName) {
        logEventWithParam(event, paraName, "");
    }

    public void logEventWithParam(String event, String paraName, String paraValue) {
        Bundle bundle = new Bundle();
        bundle.putString(paraName, paraValue);
        analytics.logEvent(event, bundle);
    }

    /**
     * Each map entry becomes one string parameter; a null map throws NullPointerException at
     * entrySet.
     */
    public void logEventWithParams(String event, Map<String, String> params) {
        Bundle bundle = new Bundle();
        Iterator iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String,String> entry = (Map.Entry<String, String>) iterator.next();
            bundle.putString(entry.getKey(),entry.getValue());
        }
        analytics.logEvent(event, bundle);
    }

    /**
     * Class initialisation runs once, on first access, so only one instance is ever built.
     */
    private static class Instance {
        private static final AnalyticsManager INSTANCE = new AnalyticsManager();
    }
}
