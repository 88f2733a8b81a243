/*
 * Loads Mobvista ads for Engine, using the same blocking looper pattern as the Facebook loader. A
 * type of 1 runs a native request through MvNativeHandler, and a type of 2 runs an interstitial
 * through MVInterstitialHandler. Each load answer quits the looper and reports to the
 * Engine.MyAdListener with platform code 4. Loaded ads are cached in AdsCache under the placement
 * id, and a non-empty native answer also asks the SDK to preload the same unit through preloadAd.
 */
package com.torronia.ads.loader;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.out.InterstitialListener;
import com.mobvista.msdk.out.MVInterstitialHandler;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvNativeHandler;
import com.mobvista.msdk.out.NativeListener;
import com.torronia.ads.cache.AdsCache;
import com.torronia.ads.engine.Engine;
import com.torronia.ads.entity.AdData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MVLoader {

    /**
     * Saved by load before the request starts; the native and interstitial load callbacks quit it
     * to end loop().
     */
    private Looper looper;

    public void load(Context context, byte type, boolean impression, String placementId, Engine.MyAdListener listener) {
        Log.i("ZST_AD", "mv loadAd new  ..");

        // Same looper handling as the Facebook loader: prepare once, then block in loop() until the
        // load's answer quits it.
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

        Looper.loop();

    }


    public void loadNativeAd(Context context, final String placementId, final Engine.MyAdListener listener) {
        // Starts from the SDK's native property map for this unit and asks for a single ad.
        Map<String, Object> properties = MvNativeHandler.getNativeProperties(placementId);
        properties.put("ad_num", 1);

        final MvNativeHandler nativeHandler = new MvNativeHandler(properties, context);

        nativeHandler.setAdListener(new NativeListener.NativeAdListener() {

            @Override
            public void onAdLoaded(List<Campaign> campaigns, int template) {
                // The looper is released before the campaigns are checked, so every answer, even
                // an empty one, ends loop().
                looper.quit();
                // A non-empty answer triggers a preload of the same unit before the first campaign
                // is handled.
                if (campaigns != null && campaigns.size() > 0) {
                    preloadAd(placementId);
                }
                // A null or empty list returns here, and neither onSuccess nor onFail reaches the
                // listener.
                if (campaigns == null || campaigns.isEmpty()) {
                    return;
                }

                Campaign campaign = campaigns.get(0);
                if (campaign != null) {
                    // Only the first campaign is used. Campaign types 6, 7 and 3 are only logged
                    // and produce no result; any other type becomes the AdData below.
                    if (campaign.getType() == 6) {
                        Log.i("ZST_AD", "AdMob");
                    } else if (campaign.getType() == 7) {
                        Log.i("ZST_AD", "MyTager");
                    } else if (campaign.getType() == 3) {
                        Log.i("ZST_AD", "facebook");
                    } else {
                        Log.i("ZST_AD", "MobVista");
                        AdData mAdData = new AdData();
                        mAdData.setTimestamp(System.currentTimeMillis());
                        mAdData.setAdType((byte) 4);
                        mAdData.setTitle(campaign.getAppName());
                        mAdData.setDescription(campaign.getAppDesc());
                        mAdData.setCallToAction(campaign.getAdCall());
                        mAdData.setIconUrl(campaign.getIconUrl());
                        mAdData.setImageUrl(campaign.getImageUrl());
                        // The Campaign is the payload, and the handler that loaded it travels with
                        // it.
                        mAdData.setPayload(campaign);
                        mAdData.setNativeHandler(nativeHandler);
                        // Cached with its title, description, call to action and icon and image
                        // URLs, so an impression request can return it straight from AdsCache.
                        AdsCache.getInstance().put(placementId, mAdData);
                        listener.onSuccess(mAdData);

                    }
                }
            }

            @Override
            public void onAdLoadError(String message) {
                looper.quit();
                Log.i("ZST_AD", "onAdLoadError");
                // An error whose message is exactly "1111" quits the looper but is not reported,
                // so Engine neither fails nor retries for it.
                if (!message.equals("1111")) {
                    listener.onFail((byte) 4, message);
                }
            }

            @Override
            public void onAdFramesLoaded(List<Frame> list) {
            }

            @Override
            public void onAdClick(Campaign campaign) {
                // Native clicks are forwarded, but no native impression is reported.
                listener.onClicked((byte) 4);
            }
        });

        nativeHandler.load();
        listener.onStart((byte) 4);
    }


    public void loadInterstitial(Context context, final String placementId, final Engine.MyAdListener listener) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("unit_id", placementId);

        final MVInterstitialHandler interstitialHandler = new MVInterstitialHandler(context, properties);
        // onStart is sent before the listener is attached and before preload() starts the load.
        if (listener != null) {
            listener.onStart((byte) 4);
        }
        interstitialHandler.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialShowSuccess() {
                // A successful show is what counts as an impression for Mobvista interstitials.
                Log.i("ZST_AD", "onInterstitialShowSuccess");
                if (listener != null) {
                    listener.onLoggingImpression((byte) 4);
                }
            }

            @Override
            public void onInterstitialShowFail(String errorMsg) {
                Log.i("ZST_AD", "onInterstitialShowFail errorMsg:" + errorMsg);
                // A show failure is reported through onFail like a load failure, so on a cacheable
                // request Engine starts another load.
                if (listener != null) {
                    listener.onFail((byte) 4, errorMsg);
                }
            }

            @Override
            public void onInterstitialLoadSuccess() {
                looper.quit();
                Log.i("ZST_AD", "onInterstitialLoadSuccess");
                if (listener != null) {
                    AdData mAdData = new AdData();
                    mAdData.setTimestamp(System.currentTimeMillis());
                    mAdData.setAdType((byte) 4);
                    // The handler itself is the payload and is cached with its load time.
                    mAdData.setPayload(interstitialHandler);
                    AdsCache.getInstance().put(placementId, mAdData);
                    listener.onSuccess(mAdData);
                }
            }

            @Override
            public void onInterstitialLoadFail(String errorMsg) {
                looper.quit();
                Log.i("ZST_AD", "onInterstitialLoadFail errorMsg:" + errorMsg);
                if (listener != null) {
                    listener.onFail((byte) 4, errorMsg);
                }
            }

            @Override
            public void onInterstitialClosed() {
                Log.i("ZST_AD", "onInterstitialClosed");
            }

            @Override
            public void onInterstitialAdClick() {
                Log.i("ZST_AD", "onInterstitialAdClick");
                if (listener != null) {
                    listener.onClicked((byte) 4);
                }
            }
        });
        // preload() starts the load whose answer the callbacks above deliver.
        interstitialHandler.preload();
    }

    /**
     * Issues an SDK preload for the same unit with one ad; its result is neither awaited nor
     * reported.
     */
    private void preloadAd(String placementId) {

        // 获取MobVista SDK实例
        MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
        // 存放预加载广告参数的容器
        Map<String, Object> preloadMap = new HashMap<>();
        preloadMap.put("layout_type", 0);
        preloadMap.put("unit_id", placementId);
        preloadMap.put("ad_num", 1);
        // 调用SDK预加载广告api
        sdk.preload(preloadMap);
    }

}
