package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's AdListener (com.google.android.gms:play-services-ads), not served here:
 * the callbacks the loaders override, each doing nothing by default.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
