package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's VideoController (play-services-ads), not served here. The stand-in ads
 * carry no video, so the callbacks are only kept.
 */
public class VideoController {

    private VideoLifecycleCallbacks callbacks;

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public static abstract class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
