/*
 * Runs one ad request across ad platforms in turn and hands the outcome to an ICallBack. load
 * first looks in AdsCache when the request wants impression-ready ads. Otherwise loadPlatform
 * takes the next platform code from the request and starts the matching loader with a
 * MyAdListener. Loaders report back through that inner class, which drops every event once the
 * request reports itself executed and otherwise forwards it. A failure on a cacheable request
 * calls load again, so another platform gets a turn.
 */
package com.torronia.ads.engine;

import android.content.Context;
import android.util.Log;

import com.torronia.ads.cache.AdsCache;
import com.torronia.ads.callback.ICallBack;
import com.torronia.ads.entity.AdData;
import com.torronia.ads.loader.AMLoader;
import com.torronia.ads.loader.FBLoader;
import com.torronia.ads.loader.MVLoader;
import com.torronia.ads.request.RequestCall;

import java.util.List;

public class Engine {

    private RequestCall request;

    private ICallBack callBack;

    public Engine(RequestCall request, ICallBack callBack) {
        this.request = request;
        this.callBack = callBack;
    }

    public void load(Context context) {
        // An executed request is ignored entirely, and nothing is reported to the callback.
        if (request.getExecuted()) {
            Log.i("ZST_AD", "engine cancle ..");
            return;
        }

        if (request.getImpression()) {
            // Only the first placement that has a cached entry is returned, in the iteration order
            // of the map getNames() returns.
            for (String placement : request.getNames().values()) {
                AdData mAdData = AdsCache.getInstance().get(placement);
                if (mAdData != null) {
                    callBack.onSuccess(mAdData);
                    return;
                }
            }
        }

        loadPlatform(context);
    }

    private void loadPlatform(final Context context) {

        List<Byte> platforms = request.getTypes();
        if (platforms.size() == 0) {
            //所有加载均失败
            callBack.onFail((byte) -1, "platform is null");
            Log.i("ZST_AD", "platforms is null ..");
            return;
        }
        // remove(0) consumes the entry from the list getTypes() returned: with [2, 4], this call
        // starts AdMob and leaves [4] in that list.
        byte next = platforms.remove(0);
        // 1: Facebook, 2: AdMob, 4: Mobvista
        switch (next) {
            case 1:
                // FBLoader and MVLoader block their thread in Looper.loop(): each runs on a thread of its own.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FBLoader loader = new FBLoader();
                        loader.load(context, request.getType(), request.getImpression(), request.getNames().get((byte) 1), new MyAdListener(context));
                    }
                }).start();
                break;
            case 2:
                // AdMob needs no thread of its own, because AMLoader posts its work to the main
                // looper and returns.
                AMLoader amLoader = new AMLoader();
                amLoader.load(context, request.getType(), request.getImpression(), request.getNames().get((byte) 2), new MyAdListener(context));
                break;
            case 4:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MVLoader mvLoader = new MVLoader();
                        mvLoader.load(context, request.getType(), request.getImpression(), request.getNames().get((byte) 4), new MyAdListener(context));
                    }
                }).start();
                break;
            // Any other code starts nothing, and no callback follows.
            default:
                break;

        }


    }


    public class MyAdListener {

        private Context context;

        public MyAdListener(Context context) {
            this.context = context;
        }

        public void onStart(byte adType) {
            Log.i("ZST_AD", "onStart ..");
            if (request.getExecuted()) {
                return;
            }
            callBack.onStart(adType);
        }


        public void onSuccess(AdData adData) {
            Log.i("ZST_AD", "onSuccess ..");
            if (request.getExecuted()) {
                return;
            }
            callBack.onSuccess(adData);

        }

        public void onFail(byte adType, String msg) {
            Log.i("ZST_AD", "onFail ..");
            if (request.getExecuted()) {
                return;
            }
            // The failure is reported before any retry. On a cacheable request the callback can
            // get one onFail per failed platform, then onFail(-1) when none remain.
            callBack.onFail(adType, msg);

            Log.i("ZST_AD", "onFail try again..");
            // Only cacheable requests retry; load re-checks the cache first and then starts
            // whatever platform comes next.
            if (request.getCacheable()) {
                //重新请求
                load(context);
            }
        }

        public void onClicked(byte adType) {
            Log.i("ZST_AD", "onClicked ..");
            if (request.getExecuted()) {
                return;
            }
            // Clicks go to the request's action listener, not the callback, and are dropped when
            // none is set.
            if (request.getActionListener() != null) {
                request.getActionListener().onAction(adType);
            }
        }

        public void onLoggingImpression(byte adType) {
            Log.i("ZST_AD", "onLoggingImpression ..");
            if (request.getExecuted()) {
                return;
            }
            if (request.getImpressionListener() != null) {
                request.getImpressionListener().onImpression(adType);
            }

        }


    }


}
