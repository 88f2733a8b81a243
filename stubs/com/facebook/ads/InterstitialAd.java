package com.facebook.ads;

import android.content.Context;

import stubs.ads.LoadAnswer;

/**
 * Stand-in for Facebook Audience Network's InterstitialAd, not served here. loadAd answers later
 * on the loading thread's looper: onAdLoaded, or, when a run sets noFill, onError(NO_FILL).
 * show() stands for the full-screen ad: onInterstitialDisplayed and onLoggingImpression; a shown
 * ad is no longer loaded.
 */
public class InterstitialAd implements Ad {

    public static volatile boolean noFill;

    private InterstitialAdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        LoadAnswer.later(noFill, new LoadAnswer.Answer() {
            @Override
            public void answer(boolean fill) {
                loaded = fill;
                if (adListener == null) {
                    return;
                }
                if (fill) {
                    adListener.onAdLoaded(InterstitialAd.this);
                } else {
                    adListener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        if (adListener != null) {
            adListener.onInterstitialDisplayed(this);
            adListener.onLoggingImpression(this);
        }
        return true;
    }
}
