package com.mobvista.msdk.out;

/**
 * Stand-in for Mobvista's InterstitialListener (SDK not served here).
 */
public interface InterstitialListener {

    void onInterstitialShowSuccess();

    void onInterstitialShowFail(String errorMsg);

    void onInterstitialLoadSuccess();

    void onInterstitialLoadFail(String errorMsg);

    void onInterstitialClosed();

    void onInterstitialAdClick();
}
