/*
 * Loads Facebook Audience Network ads for Engine on a thread that it turns into a looper thread.
 * load prepares a looper if the thread has none, stores it in the looper field, starts a native
 * (type 1) or interstitial (type 2) request and then blocks in Looper.loop(). The SDK's load or
 * error callback quits that stored looper, which releases the thread. The same callback forwards
 * the result to the Engine.MyAdListener with platform code 1, and loaded ads are cached in
 * AdsCache under the placement id.
 */
package com.torronia.ads.loader;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.torronia.ads.cache.AdsCache;
import com.torronia.ads.engine.Engine;
import com.torronia.ads.entity.AdData;

public class FBLoader {

    /**
     * Set by load before any request starts, so each callback that quits it reaches this thread's
     * looper. Engine makes a new FBLoader per load, so the field never serves two loads at once.
     */
    private Looper looper;

    public void load(Context context, byte type, boolean impression, final String placementId, final Engine.MyAdListener listener) {
        Log.i("ZST_AD", "fb loadAd new  ..");

        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        looper = Looper.myLooper();

        switch (type) {
            case 1:
                loadNativeAd(context, placementId, listener);
                break;
            case 2:
                loadInterstitial(context, placementId, listener);
                break;
            default:
                break;
        }
        // loop() runs this thread's message queue and does not return until the looper quits,
        // which the load's answer (loaded or error) does.
        Looper.loop();
    }


    public void loadNativeAd(Context context, final String placementId, final Engine.MyAdListener listener) {
        final NativeAd nativeAd = new NativeAd(context, placementId);
        // Set a listener to get notified on changes or when the user interact with the ad.
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Quitting first lets the thread leave loop() whatever the listener then does.
                looper.quit();
                // Ad error callback
                listener.onFail((byte) 1, adError.getErrorMessage());

            }

            @Override
            public void onAdLoaded(Ad ad) {
                looper.quit();
                AdData mAdData = new AdData();
                mAdData.setTimestamp(System.currentTimeMillis());
                mAdData.setAdType((byte) 1);
                // Copies the text fields and the icon and cover image URLs into AdData, keeping
                // the NativeAd itself as payload.
                mAdData.setTitle(nativeAd.getAdTitle());
                mAdData.setDescription(nativeAd.getAdBody());
                mAdData.setCallToAction(nativeAd.getAdCallToAction());
                mAdData.setIconUrl(nativeAd.getAdIcon().getUrl());
                mAdData.setImageUrl(nativeAd.getAdCoverImage().getUrl());
                mAdData.setPayload(nativeAd);
                // Cached with its load time under the placement id before success is reported.
                AdsCache.getInstance().put(placementId, mAdData);
                listener.onSuccess(mAdData);
            }

            @Override
            public void onAdClicked(Ad ad) {

                // Native clicks are forwarded; native impressions, below, are not.
                listener.onClicked((byte) 1);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        // Initiate a request to load an ad.
        nativeAd.loadAd();
        // Here onStart comes after loadAd, whereas the interstitial path below calls it before.
        listener.onStart((byte) 1);
    }


    public void loadInterstitial(Context context, final String placementId, final Engine.MyAdListener listener) {
        final InterstitialAd interstitialAd = new InterstitialAd(context, placementId);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            // Display and dismissal are only logged, and Engine is not told.
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.i("ZST_AD", "Interstitial Ad displayed!");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.i("ZST_AD", "Interstitial Ad dismissed!");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                looper.quit();
                Log.i("ZST_AD", "Error: " + adError.getErrorMessage());
                if (listener != null) {
                    listener.onFail((byte) 1, adError.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                looper.quit();
                // Interstitial ad is loaded and ready to be displayed
                Log.i("ZST_AD", "Show the ad when it's done loading.");
                // The null checks let this path run without a listener, though Engine always
                // passes one.
                if (listener != null) {
                    AdData mAdData = new AdData();
                    mAdData.setTimestamp(System.currentTimeMillis());
                    mAdData.setAdType((byte) 1);
                    // The InterstitialAd is the payload, cached with its load time under the
                    // placement id.
                    mAdData.setPayload(interstitialAd);
                    AdsCache.getInstance().put(placementId, mAdData);
                    listener.onSuccess(mAdData);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.i("ZST_AD", "Interstitial Ad clicked!");
                if (listener != null) {
                    listener.onClicked((byte) 1);
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Interstitial ad impression-logged callback
                Log.i("ZST_AD", "Impression logged!");
                // Unlike the native path, interstitial impressions reach Engine as
                // onLoggingImpression.
                if (listener != null) {
                    listener.onLoggingImpression((byte) 1);
                }
            }
        });

        if (listener != null) {
            listener.onStart((byte) 1);
        }
        interstitialAd.loadAd();
    }

}
