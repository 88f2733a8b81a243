package com.mobvista.msdk.out;

import java.util.List;

/**
 * Stand-in for Mobvista's NativeListener (SDK not served here): its NativeAdListener.
 */
public class NativeListener {

    public interface NativeAdListener {

        void onAdLoaded(List<Campaign> campaigns, int template);

        void onAdLoadError(String message);

        void onAdFramesLoaded(List<Frame> frames);

        void onAdClick(Campaign campaign);
    }
}
