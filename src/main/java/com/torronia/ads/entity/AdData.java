/*
 * Holds one loaded ad: the platform's own ad object as payload, optional display text and image
 * URLs, the platform code and a load time. Loaders fill it in and may store it in AdsCache under
 * the placement id, where Engine finds it on a later impression request.
 */
package com.torronia.ads.entity;

import com.mobvista.msdk.out.MvNativeHandler;

public class AdData<T> {

    /**
     * The SDK object the ad was loaded into, such as a NativeExpressAdView, InterstitialAd,
     * NativeAd, Campaign or MVInterstitialHandler.
     */
    private T payload;
    private String title;
    private String description;
    private String iconUrl;
    private String callToAction;
    private String placementId;
    private String imageUrl;
    /**
     * Milliseconds from System.currentTimeMillis() when a loader built it; left at 0 by the AdMob
     * native path.
     */
    private long timestamp;
    /**
     * Platform code the loader sets, matching the codes Engine dispatches on.
     */
    private byte adType;
    /**
     * Set only by the Mobvista native path, which keeps the handler with its campaign.
     */
    private MvNativeHandler nativeHandler;

    public T getPayload() {
        return payload;
    }

    public void setPayload(T payload) {
        this.payload = payload;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public byte getAdType() {
        return adType;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setAdType(byte adType) {
        this.adType = adType;
    }

    public MvNativeHandler getNativeHandler() {
        return nativeHandler;
    }

    public void setNativeHandler(MvNativeHandler nativeHandler) {
        this.nativeHandler = nativeHandler;
    }
}
