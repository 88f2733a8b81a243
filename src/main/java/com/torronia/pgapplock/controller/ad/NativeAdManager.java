package com.torronia.pgapplock.controller.ad;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAd;
import com.mobvista.msdk.out.Campaign;
import com.torronia.ads.entity.AdData;
import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.config.AppLockConfig;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The lock screens' native ad: whether one is due, the placements to ask in the order of the
 * stored ad settings, and the binding of a loaded ad into view_native_app_locker.
 */
public class NativeAdManager {

    /**
     * Due once more openings than the native interval have passed since the last impression;
     * a negative interval or an ad exemption turns native ads off.
     */
    public static boolean shouldShowAd() {
        long interval = AppLockConfig.getAdNativeInterval();
        if (interval < 0 || AppLockConfig.getExemptAdvertisement()) {
            return false;
        }
        return AppLockConfig.getAdNativePgOpenTimes() > interval;
    }

    public static boolean isAdEnabled() {
        return shouldShowAd();
    }

    /**
     * Reads the stored order, such as "FB,AD,MV": FB is 1, AD and YM share 2 (AdMob's id), MV is
     * 4. Unknown tokens are skipped; the map keeps the order.
     */
    public static Map<Byte, String> getPlacementIds() {
        Map<Byte, String> placementIds = new LinkedHashMap<>();
        String order = AppLockConfig.getAdApplockNative();
        if (!TextUtils.isEmpty(order)) {
            for (String id : order.split(",")) {
                switch (id.toUpperCase().trim()) {
                    case "FB":
                        placementIds.put((byte) 1, AppLockConfig.getAdApplockNativeFacebook());
                        break;
                    case "AD":
                    case "YM":
                        placementIds.put((byte) 2, AppLockConfig.getAdApplockNativeAdmob());
                        break;
                    case "MV":
                        placementIds.put((byte) 4, AppLockConfig.getAdApplockNativeMobvista());
                        break;
                }
            }
        }
        return placementIds;
    }

    public static Map<Byte, String> getAdIdMap() {
        return getPlacementIds();
    }

    /**
     * Puts the ad into the container: AdMob's express view as it is, the others' fields into
     * adView (view_native_app_locker), whose clicks go to the network. The callback hears the
     * impression once the ad is in place.
     */
    public void bindAdView(ViewGroup container, View adView, AdData adData, ImpressionCallback callback) {
        if (container == null || adData == null) {
            return;
        }
        container.removeAllViews();
        if (adData.getAdType() == 2) {
            View expressView = (View) adData.getPayload();
            if (expressView.getParent() != null) {
                ((ViewGroup) expressView.getParent()).removeView(expressView);
            }
            container.addView(expressView);
        } else {
            ((TextView) adView.findViewById(R.id.native_ad_title)).setText(adData.getTitle());
            ((TextView) adView.findViewById(R.id.native_ad_body)).setText(adData.getDescription());
            ((TextView) adView.findViewById(R.id.native_ad_call_to_action)).setText(adData.getCallToAction());
            Glide.with(container.getContext()).load(adData.getIconUrl()).into((ImageView) adView.findViewById(R.id.native_ad_icon));
            Glide.with(container.getContext()).load(adData.getImageUrl()).into((ImageView) adView.findViewById(R.id.native_ad_image));
            if (adData.getAdType() == 1) {
                ((NativeAd) adData.getPayload()).registerViewForInteraction(adView);
            } else if (adData.getAdType() == 4) {
                adData.getNativeHandler().registerView(adView, (Campaign) adData.getPayload());
            }
            container.addView(adView);
        }
        if (callback != null) {
            callback.onImpression(adData.getAdType());
        }
    }
}
