package com.google.android.gms.ads;

import android.content.Context;

import stubs.ads.LoadAnswer;

/**
 * Stand-in for AdMob's InterstitialAd (play-services-ads), not served here. A load answers later
 * on the loading thread's looper with onAdLoaded, or, when a run sets noFill, with
 * onAdFailedToLoad(ERROR_CODE_NO_FILL). show() stands for the full-screen ad opening: it reports
 * onAdOpened; a shown ad is no longer loaded.
 */
public class InterstitialAd {

    public static volatile boolean noFill;

    private AdListener adListener;
    private String adUnitId;
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        LoadAnswer.later(noFill, new LoadAnswer.Answer() {
            @Override
            public void answer(boolean fill) {
                loading = false;
                loaded = fill;
                if (adListener == null) {
                    return;
                }
                if (fill) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (adListener != null) {
            adListener.onAdOpened();
        }
    }
}
