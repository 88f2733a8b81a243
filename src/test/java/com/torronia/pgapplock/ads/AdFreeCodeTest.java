package com.torronia.pgapplock.ads;

import static com.torronia.pgapplock.start.StartPath.follow;
import static com.torronia.pgapplock.start.StartPath.launch;
import static com.torronia.pgapplock.start.StartPath.typePin;
import static com.torronia.pgapplock.start.StartPath.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.start.StartPath;
import com.torronia.pgapplock.ui.activity.CheckPasswordActivity;
import com.torronia.pgapplock.ui.activity.FreeAdvertisingActivity;
import com.torronia.pgapplock.ui.activity.MainActivity;
import com.torronia.pgapplock.utils.StringUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The drawer's ad-free item opens FreeAdvertisingActivity; only remote config's
 * promotional code is accepted, and once stored no interstitial is requested.
 */
@RunWith(RobolectricTestRunner.class)
public class AdFreeCodeTest {

    /**
     * SERVER_VALUES is static and outlives the test, so it is emptied so that later tests do not
     * see this code or interval.
     */
    @After
    public void reset() {
        FirebaseRemoteConfig.SERVER_VALUES.clear();
    }

    @Test
    public void onlyTheRemoteCodeIsStoredAndStopsInterstitials() throws Exception {
        FirebaseRemoteConfig.SERVER_VALUES.put("promotional_code", "PG-FREE-7");
        FirebaseRemoteConfig.SERVER_VALUES.put("ad_interstitial_interval_0043", "0");
        StartPath.allowEverything();
        AppLockConfig.setPassword("2580");
        AppLockConfig.setPasswordKeyboard(0);
        AppLockConfig.setExemptAdvertisement(false);
        AppLockConfig.setFreeAdvertisingCode("");
        // An empty update date makes this start fetch remote config instead of keeping stored ad
        // settings.
        AppLockConfig.setRemoteConfigUpdateDate("");
        launch();
        typePin(follow(CheckPasswordActivity.class), "2580");
        MainActivity main = follow(MainActivity.class);
        // The wait ends once today's date is stored as the update date; submitting before then
        // could check the code against values that are not yet stored.
        waitUntil(() -> StringUtils.getCurrentDate().equals(AppLockConfig.getRemoteConfigUpdateDate()));

        main.findViewById(R.id.menu_item_vip).performClick();
        FreeAdvertisingActivity free = follow(FreeAdvertisingActivity.class);
        EditText code = (EditText) free.findViewById(R.id.et_free_advertising_code);
        View submit = free.findViewById(R.id.tv_free_advertising_submit);
        // Submitting with nothing typed shows the not-null toast.
        submit.performClick();
        assertEquals(free.getString(R.string.free_advertising_code_not_null), ShadowToast.getTextOfLatestToast());
        code.setText("PG-FREE-8");
        submit.performClick();
        // A code that differs from the served one is refused with its own toast, and the screen
        // stays open for another try.
        assertEquals(free.getString(R.string.free_advertising_code_not_exist), ShadowToast.getTextOfLatestToast());
        assertFalse(free.isFinishing());
        // The surrounding spaces are accepted, and the assertion below shows that the stored code
        // is the trimmed "PG-FREE-7".
        code.setText(" PG-FREE-7 ");
        submit.performClick();
        assertTrue(free.isFinishing());
        assertEquals("PG-FREE-7", AppLockConfig.getFreeAdvertisingCode());

        // Interval 0 makes every opening due, but the stored code turns interstitials off.
        int from = FirebaseAnalytics.EVENTS.size();
        launch();
        follow(CheckPasswordActivity.class);
        // Not even a request event is logged, though an interval of 0 would otherwise make this
        // opening due.
        assertEquals(0, AdEvents.since(from, "interstitial_ad").size());
    }
}
