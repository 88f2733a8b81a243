package com.torronia.pgapplock.ads;

import static com.torronia.pgapplock.start.StartPath.app;
import static com.torronia.pgapplock.start.StartPath.launch;
import static com.torronia.pgapplock.start.StartPath.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.service.DailyService;
import com.torronia.pgapplock.start.StartPath;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.utils.StringUtils;
import com.torronia.pgapplock.utils.thread.BackgroundThread;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.server.Servers;

/**
 * The first start stores remote config's ad settings and the date; DailyService fetches
 * again only on another day.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    /**
     * SERVER_VALUES and PGApp.screenOffFlag are statics that outlive the test, so both are put
     * back for later tests.
     */
    @After
    public void reset() {
        FirebaseRemoteConfig.SERVER_VALUES.clear();
        PGApp.screenOffFlag = false;
    }

    @Test
    public void firstStartStoresAdSettingsAndDailyServiceFetchesOncePerDay() throws Exception {
        Servers.shared();
        StartPath.allowEverything();
        AppLockConfig.setRemoteConfigUpdateDate("");
        launch();
        waitUntil(() -> StringUtils.getCurrentDate().equals(AppLockConfig.getRemoteConfigUpdateDate()));
        assertEquals("FB,AD,MV", AppLockConfig.getAdInterstitial());
        assertEquals("applock_native_mobvista", AppLockConfig.getAdApplockNativeMobvista());
        assertEquals(2, AppLockConfig.getAdInterstitialInterval());

        // The console's order changes; the same day DailyService does not fetch it.
        FirebaseRemoteConfig.SERVER_VALUES.put("ad_interstitial", "MV,FB");
        Robolectric.buildService(DailyService.class).create();
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // A marker task is queued behind whatever the broadcast posted to BackgroundThread and is
        // awaited for up to 5 s. The await result is ignored, so a timeout falls through to the
        // assertion instead of failing here.
        CountDownLatch done = new CountDownLatch(1);
        BackgroundThread.post(done::countDown);
        done.await(5, TimeUnit.SECONDS);
        // Runs any main-thread callbacks that the background work posted before the stored order
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("FB,AD,MV", AppLockConfig.getAdInterstitial());

        // A past date makes the next screen-off count as another day.
        AppLockConfig.setRemoteConfigUpdateDate("2000-01-01");
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        waitUntil(() -> "MV,FB".equals(AppLockConfig.getAdInterstitial()));
        // The fetch rewrote the update date too, so another screen-off today would not fetch
        // again.
        assertEquals(StringUtils.getCurrentDate(), AppLockConfig.getRemoteConfigUpdateDate());
    }
}
