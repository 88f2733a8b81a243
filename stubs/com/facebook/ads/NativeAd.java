package com.facebook.ads;

import android.content.Context;
import android.view.View;

import stubs.ads.LoadAnswer;

/**
 * Stand-in for Facebook Audience Network's NativeAd and its Image, not served here. loadAd answers
 * later on the loading thread's looper (the loaders give their thread one): onAdLoaded with a
 * plain ad, or, when a run sets noFill, onError(NO_FILL). registerViewForInteraction makes the
 * view's click report onAdClicked.
 */
public class NativeAd implements Ad {

    public static volatile boolean noFill;

    private final String placementId;
    private AdListener adListener;
    private boolean loaded;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        LoadAnswer.later(noFill, new LoadAnswer.Answer() {
            @Override
            public void answer(boolean fill) {
                loaded = fill;
                if (adListener == null) {
                    return;
                }
                if (fill) {
                    adListener.onAdLoaded(NativeAd.this);
                } else {
                    adListener.onError(NativeAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public String getAdTitle() {
        return loaded ? "Facebook ad " + placementId : null;
    }

    public String getAdBody() {
        return loaded ? "A Facebook native ad" : null;
    }

    public String getAdCallToAction() {
        return loaded ? "Install" : null;
    }

    public Image getAdIcon() {
        return loaded ? new Image("https://ads.example/facebook/icon.png") : null;
    }

    public Image getAdCoverImage() {
        return loaded ? new Image("https://ads.example/facebook/cover.png") : null;
    }

    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClicked(NativeAd.this);
                }
            }
        });
    }

    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
