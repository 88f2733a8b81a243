package com.mobvista.msdk.out;

import android.content.Context;

import java.util.Map;

import stubs.ads.LoadAnswer;

/**
 * Stand-in for Mobvista's MVInterstitialHandler (SDK not served here). preload answers later on
 * the loading thread's looper: onInterstitialLoadSuccess, or, when a run sets noFill,
 * onInterstitialLoadFail("no fill"). show() stands for the full-screen ad:
 * onInterstitialShowSuccess once loaded, onInterstitialShowFail otherwise.
 */
public class MVInterstitialHandler {

    public static volatile boolean noFill;

    private InterstitialListener listener;
    private boolean loaded;

    public MVInterstitialHandler(Context context, Map<String, Object> properties) {
    }

    public void preload() {
        LoadAnswer.later(noFill, new LoadAnswer.Answer() {
            @Override
            public void answer(boolean fill) {
                loaded = fill;
                if (listener == null) {
                    return;
                }
                if (fill) {
                    listener.onInterstitialLoadSuccess();
                } else {
                    listener.onInterstitialLoadFail("no fill");
                }
            }
        });
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (listener == null) {
            return;
        }
        if (loaded) {
            loaded = false;
            listener.onInterstitialShowSuccess();
        } else {
            listener.onInterstitialShowFail("not loaded");
        }
    }
}
