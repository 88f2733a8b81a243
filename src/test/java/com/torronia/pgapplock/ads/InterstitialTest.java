package com.torronia.pgapplock.ads;

import static com.torronia.pgapplock.start.StartPath.follow;
import static com.torronia.pgapplock.start.StartPath.launch;
import static com.torronia.pgapplock.start.StartPath.typePin;
import static com.torronia.pgapplock.start.StartPath.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.torronia.ads.cache.AdsCache;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.start.StartPath;
import com.torronia.pgapplock.ui.activity.CheckPasswordActivity;
import com.torronia.pgapplock.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * When the interval has passed, unlocking shows the first network's interstitial and resets
 * the counter; the next opening is within the interval and shows none.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    @Test
    public void shownWhenDueAndNotWithinTheInterval() throws Exception {
        StartPath.allowEverything();
        AppLockConfig.setPassword("2580");
        AppLockConfig.setPasswordKeyboard(0);
        AppLockConfig.setExemptAdvertisement(false);
        AppLockConfig.setFreeAdvertisingCode("");
        AppLockConfig.setAdApplockNative("");
        // Remote config already ran today, so the start keeps these ad settings.
        AppLockConfig.setRemoteConfigUpdateDate(StringUtils.getCurrentDate());
        AppLockConfig.setAdInterstitial("FB,AD");
        AppLockConfig.setAdInterstitialFacebook("fb_interstitial_job3");
        AppLockConfig.setAdInterstitialAdmob("am_interstitial_job3");
        AppLockConfig.setAdInterstitialInterval(2);
        AppLockConfig.setAdInterstitialOpenTimes(2);
        int from = FirebaseAnalytics.EVENTS.size();

        launch();
        CheckPasswordActivity check = follow(CheckPasswordActivity.class);
        waitUntil(() -> AdsCache.getInstance().get("fb_interstitial_job3") != null);
        // The loader caches the ad just before its answer is posted to the main thread.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        typePin(check, "2580");
        assertEquals(0, AppLockConfig.getAdInterstitialOpenTimes());
        assertEquals(Arrays.asList("AD_Request:X1", "AD_Impression:X1"), AdEvents.since(from, "interstitial_ad"));

        launch();
        typePin(follow(CheckPasswordActivity.class), "2580");
        assertEquals(1, AppLockConfig.getAdInterstitialOpenTimes());
        assertEquals(2, AdEvents.since(from, "interstitial_ad").size());
    }
}
