package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import stubs.ads.LoadAnswer;

/**
 * Stand-in for AdMob's NativeExpressAdView (play-services-ads), not served here. A load answers
 * later on the loading thread's looper: onAdLoaded, and the view shows a plain text ad; or, when a
 * run sets noFill, onAdFailedToLoad(ERROR_CODE_NO_FILL).
 */
public class NativeExpressAdView extends FrameLayout {

    public static volatile boolean noFill;

    private final VideoController videoController = new VideoController();
    private AdListener adListener;
    private String adUnitId;
    private AdSize adSize;
    private VideoOptions videoOptions;

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setVideoOptions(VideoOptions videoOptions) {
        this.videoOptions = videoOptions;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike AdMob, which throws when the ad size or ad unit id is unset, this stub ignores the
     * size and the request, and with no listener set it adds no view at all.
     */
    public void loadAd(AdRequest request) {
        LoadAnswer.later(noFill, new LoadAnswer.Answer() {
            @Override
            public void answer(boolean fill) {
                if (adListener == null) {
                    return;
                }
                if (fill) {
                    TextView text = new TextView(getContext());
                    text.setText("AdMob ad " + adUnitId);
                    text.setTextColor(Color.BLACK);
                    text.setBackgroundColor(Color.WHITE);
                    text.setGravity(Gravity.CENTER);
                    removeAllViews();
                    addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
