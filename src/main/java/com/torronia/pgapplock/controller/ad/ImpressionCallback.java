package com.torronia.pgapplock.controller.ad;

/**
 * Told when a bound native ad is shown, with the ad's platform byte (1 Facebook, 2 AdMob,
 * 4 Mobvista).
 */
public interface ImpressionCallback {

    void onImpression(byte adType);
}
