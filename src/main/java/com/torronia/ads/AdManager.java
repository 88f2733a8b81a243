package com.torronia.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torronia.ads.callback.IActionListener;
import com.torronia.ads.callback.ICallBack;
import com.torronia.ads.callback.ImpressionListener;
import com.torronia.ads.engine.Engine;
import com.torronia.ads.entity.AdData;
import com.torronia.ads.request.RequestCall;

import java.util.Map;

/**
 * The app's entry to the ad engine: builder() (or newBuilder()) collects the platforms' placement
 * ids in the order to try them, the format and the listeners; load starts the Engine. Loaders
 * answer on their own threads, so the results are handed to the caller on the main thread.
 */
public class AdManager {

    private final RequestCall request;

    private AdManager(RequestCall request) {
        this.request = request;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static Builder newBuilder() {
        return builder();
    }

    public void load(Context context, final ICallBack callBack) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Each load tries the platforms on a copy of the request, as Engine takes them off its list.
        new Engine(new RequestCall(request.getNames(), request.getType(), request.getImpression(), request.getCacheable(),
                request.getActionListener(), request.getImpressionListener()), new ICallBack() {
            @Override
            public void onStart(final byte adType) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onStart(adType);
                    }
                });
            }

            @Override
            public void onFail(final byte adType, final String msg) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFail(adType, msg);
                    }
                });
            }

            @Override
            public void onSuccess(final AdData adData) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(adData);
                    }
                });
            }
        }).load(context);
    }

    public static class Builder {
        private Map<Byte, String> placementIds;
        private int adCount = 1;
        // 1 native (the default), 2 interstitial.
        private byte adFormat = 1;
        private IActionListener actionListener;
        private ImpressionListener impressionListener;

        /**
         * Ads wanted per request; the loaders ask each network for one.
         */
        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setUnitId(int adCount) {
            return setAdCount(adCount);
        }

        /**
         * Platform byte (1 Facebook, 2 AdMob, 4 Mobvista) to placement id, in the order to try.
         */
        public Builder setPlacementIds(Map<Byte, String> placementIds) {
            this.placementIds = placementIds;
            return this;
        }

        public Builder setAdIds(Map<Byte, String> placementIds) {
            return setPlacementIds(placementIds);
        }

        public Builder setAdFormat(byte adFormat) {
            this.adFormat = adFormat;
            return this;
        }

        public Builder setActionListener(IActionListener actionListener) {
            this.actionListener = actionListener;
            return this;
        }

        public Builder setImpressionListener(ImpressionListener impressionListener) {
            this.impressionListener = impressionListener;
            return this;
        }

        /**
         * Each request loads fresh ads (no impression mode) and falls back to the next platform
         * on a failure (cacheable).
         */
        public AdManager build() {
            return new AdManager(new RequestCall(placementIds, adFormat, false, true, actionListener, impressionListener));
        }
    }
}
