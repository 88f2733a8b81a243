/*
 * Loads AdMob ads for Engine and reports each step to an Engine.MyAdListener. load posts the work
 * to the main thread's looper, where a type of 1 builds a native express view and a type of 2
 * builds an interstitial; other types do nothing. Each path calls onStart before the request goes
 * out. It turns the SDK's loaded, failed, opened and left-application events into success,
 * failure, click or impression calls tagged with platform code 2. Only the interstitial path
 * stores its result in AdsCache.
 */
package com.torronia.ads.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.torronia.ads.cache.AdsCache;
import com.torronia.ads.engine.Engine;
import com.torronia.ads.entity.AdData;

public class AMLoader {

    private Handler handler;

    /**
     * Returns at once: the view or interstitial is created and loaded in a later main-thread
     * message, not on the caller's thread.
     */
    public void load(final Context context, final byte type, boolean impression, final String placementId, final Engine.MyAdListener listener) {
        Log.i("ZST_AD", "am loadAd new  ..");
        handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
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
            }
        });


    }


    public void loadNativeAd(Context context, final String placementId, final Engine.MyAdListener listener) {
        final NativeExpressAdView adView = new NativeExpressAdView(context);

        // The size is fixed at 320 by 250 density-independent pixels, and the ad unit id is the
        // placement name passed in.
        adView.setAdSize(new AdSize(320, 250));
        adView.setAdUnitId(placementId);

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        adView.setVideoOptions(videoOptions);


        adView.getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                listener.onClicked((byte) 2);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The loaded view itself becomes the payload; this result is not cached and gets
                // no timestamp.
                AdData mAdData = new AdData();
                mAdData.setAdType((byte) 2);
                mAdData.setPayload(adView);
                listener.onSuccess(mAdData);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // The integer error code is passed on as its decimal string.
                listener.onFail((byte) 2, String.valueOf(errorCode));

            }
        });

        // onStart goes out before loadAd, so it precedes any load result.
        listener.onStart((byte) 2);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
    }


    public void loadInterstitial(Context context, final String placementId, final Engine.MyAdListener listener) {
        final InterstitialAd mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(placementId);

        if (mInterstitialAd.isLoading() || mInterstitialAd.isLoaded()) {
            return;
        }
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        if (listener != null) {
            listener.onStart((byte) 2);
        }
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("ZST_AD", "onAdLoaded");
                if (listener != null) {
                    AdData mAdData = new AdData();
                    mAdData.setTimestamp(System.currentTimeMillis());
                    mAdData.setAdType((byte) 2);
                    mAdData.setPayload(mInterstitialAd);
                    // Cached under the placement id with its load time, so a later impression
                    // request can reuse it without loading.
                    AdsCache.getInstance().put(placementId, mAdData);
                    listener.onSuccess(mAdData);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i("ZST_AD", "onAdFailedToLoad");
                if (listener != null) {
                    listener.onFail((byte) 2, String.valueOf(errorCode));
                }
            }

            // For interstitials, opening counts as an impression and leaving the app counts as a
            // click.
            @Override
            public void onAdOpened() {
                Log.i("ZST_AD", "onAdOpened");
                if (listener != null) {
                    listener.onLoggingImpression((byte) 2);
                }
            }

            @Override
            public void onAdLeftApplication() {
                Log.i("ZST_AD", "onAdLeftApplication");
                if (listener != null) {
                    listener.onClicked((byte) 2);
                }
            }

            // Closing is only logged, and Engine hears nothing about it.
            @Override
            public void onAdClosed() {
                Log.i("ZST_AD", "onAdClosed");
            }
        });

    }

}
