package com.torronia.pgapplock.analytics;

import static com.torronia.pgapplock.start.StartPath.follow;
import static com.torronia.pgapplock.start.StartPath.launch;
import static org.junit.Assert.assertEquals;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.start.StartPath;
import com.torronia.pgapplock.ui.activity.CheckPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The check screen's events reach the analytics stand-in under the device id. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void screenEventsCarryTheDeviceId() throws Exception {
        StartPath.allowEverything();
        AppLockConfig.setPassword("2580");
        AppLockConfig.setPasswordKeyboard(0);
        // Capturing the size before launch limits the search to events of this start.
        int from = FirebaseAnalytics.EVENTS.size();

        launch();
        follow(CheckPasswordActivity.class);

        // The loop keeps the last matching event; if none was logged, shown stays null and the
        // next assertion throws a NullPointerException instead of failing cleanly.
        FirebaseAnalytics.Event shown = null;
        for (FirebaseAnalytics.Event event : FirebaseAnalytics.EVENTS.subList(from, FirebaseAnalytics.EVENTS.size())) {
            if (event.name.equals("cover_unlock")) {
                shown = event;
            }
        }
        // Parameters are read with getString, so the value is compared as the string "4".
        assertEquals("4", shown.params.getString("show"));
        assertEquals(AppLockConfig.getDeviceUuid(), shown.userId);
        assertEquals("GooglePlay", FirebaseAnalytics.USER_PROPERTIES.get("MKT_CHL"));
    }
}
