/*
 * Fetches remote configuration at most once per calendar day and copies a fixed set of ad,
 * interval and promotion keys into AppLockConfig. requestUpdate() compares the stored update date
 * with today's date from StringUtils. If they differ, it asks RemoteConfigManager to fetch, with
 * this object as the callback. On success the values are applied first and the date is saved
 * afterwards. A failure or a null result leaves the date untouched, so the next requestUpdate() on
 * the same day tries again.
 */
package com.torronia.pgapplock.data.config;

import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.torronia.pgapplock.controller.RemoteConfigManager;
import com.torronia.pgapplock.utils.StringUtils;

public class RemoteConfig implements RemoteConfigManager.IRemoteConfigCallBack{

    public void requestUpdate() {
        String lastUpdateDate = AppLockConfig.getRemoteConfigUpdateDate();
        // TextUtils.equals accepts nulls, so a first run with no stored date differs from today
        // and triggers a fetch.
        if(!TextUtils.equals(lastUpdateDate, StringUtils.getCurrentDate())) {
            RemoteConfigManager.getInstance().fetchRemoteConfig(this);
        }
    }

    @Override
    public void onSuccess(FirebaseRemoteConfig firebaseRemoteConfig) {
        if(firebaseRemoteConfig != null) {
            applyConfig(firebaseRemoteConfig);
            // Saved only after applyConfig returns, so an exception while applying leaves the date
            // unchanged and the fetch is retried.
            AppLockConfig.setRemoteConfigUpdateDate(StringUtils.getCurrentDate());
        }
    }

    @Override
    public void onFailure() {

    }

    /**
     * Each key is copied as the remote config returns it, with no validation. The two interval
     * keys are read as longs and all the others as strings.
     */
    private void applyConfig(FirebaseRemoteConfig firebaseRemoteConfig) {
        AppLockConfig.setAdInterstitial(firebaseRemoteConfig.getString("ad_interstitial"));
        AppLockConfig.setAdApplockNative(firebaseRemoteConfig.getString("ad_applock_native"));
        AppLockConfig.setAdApplockNativeFacebook(firebaseRemoteConfig.getString("ad_applock_native_facebook"));
        AppLockConfig.setAdApplockNativeAdmob(firebaseRemoteConfig.getString("ad_applock_native_admob"));
        AppLockConfig.setAdApplockNativeYeahmobi(firebaseRemoteConfig.getString("ad_applock_native_yeahmobi"));
        AppLockConfig.setAdApplockNativeMobvista(firebaseRemoteConfig.getString("ad_applock_native_mobvista"));
        AppLockConfig.setAdInterstitialFacebook(firebaseRemoteConfig.getString("ad_interstitial_facebook"));
        AppLockConfig.setAdInterstitialAdmob(firebaseRemoteConfig.getString("ad_interstitial_admob"));
        AppLockConfig.setAdInterstitialYeahmobi(firebaseRemoteConfig.getString("ad_interstitial_yeahmobi"));
        AppLockConfig.setAdInterstitialMobvista(firebaseRemoteConfig.getString("ad_interstitial_mobvista"));
        AppLockConfig.setAdImgClick(firebaseRemoteConfig.getString("ad_img_click"));
        AppLockConfig.setAdInterstitialInterval(firebaseRemoteConfig.getLong("ad_interstitial_interval_0043"));
        AppLockConfig.setAdNativeInterval(firebaseRemoteConfig.getLong("ad_native_interval_0042"));
        AppLockConfig.setPromotionalCode(firebaseRemoteConfig.getString("promotional_code"));
    }
}
