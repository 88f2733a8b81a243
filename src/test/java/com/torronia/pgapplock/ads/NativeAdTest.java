package com.torronia.pgapplock.ads;

import static com.torronia.pgapplock.start.StartPath.follow;
import static com.torronia.pgapplock.start.StartPath.launch;
import static com.torronia.pgapplock.start.StartPath.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.start.StartPath;
import com.torronia.pgapplock.ui.activity.CheckPasswordActivity;
import com.torronia.pgapplock.utils.StringUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * The check screen asks the networks in the stored order; Facebook has no ad, so
 * Mobvista's is bound into view_native_app_locker, the requests and impression are logged, and
 * the menu is still reached.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {

    @After
    public void fill() {
        NativeAd.noFill = false;
    }

    @Test
    public void failingNetworkFallsBackToTheNextOnesAd() throws Exception {
        StartPath.allowEverything();
        AppLockConfig.setPassword("2580");
        AppLockConfig.setPasswordKeyboard(0);
        AppLockConfig.setExemptAdvertisement(false);
        // Remote config already ran today, so the start keeps these ad settings.
        AppLockConfig.setRemoteConfigUpdateDate(StringUtils.getCurrentDate());
        AppLockConfig.setAdApplockNative("FB,MV");
        AppLockConfig.setAdApplockNativeFacebook("fb_native");
        AppLockConfig.setAdApplockNativeMobvista("mv_native");
        AppLockConfig.setAdNativeInterval(0);
        NativeAd.noFill = true;
        int from = FirebaseAnalytics.EVENTS.size();

        launch();
        CheckPasswordActivity check = follow(CheckPasswordActivity.class);
        ViewGroup container = (ViewGroup) check.findViewById(R.id.container);
        waitUntil(() -> container.getChildCount() > 0);

        assertEquals("Mobvista ad mv_native", ((TextView) container.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("Open", ((TextView) container.findViewById(R.id.native_ad_call_to_action)).getText().toString());
        assertEquals(Arrays.asList("AD_Request:X1", "AD_Request:X4", "AD_Impression:X4"), AdEvents.since(from, "locker_AD"));
        assertEquals(0, AppLockConfig.getAdNativePgOpenTimes());
        // Each loader's thread ends once its network has answered.
        waitUntil(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(frame -> frame.getClassName().startsWith("com.torronia.ads.loader.")));

        // The ad took the title's place; the menu stays over it and keeps its taps.
        assertEquals(View.GONE, check.findViewById(R.id.title_layout).getVisibility());
        waitUntil(() -> container.getHeight() > 0);
        StartPath.tap(check.findViewById(R.id.tv_menu));
        waitUntil(() -> ((PopupWindow) ReflectionHelpers.getField(check, "menuPopupWindow")).isShowing());
    }
}
