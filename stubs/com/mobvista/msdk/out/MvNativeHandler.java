package com.mobvista.msdk.out;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import stubs.ads.LoadAnswer;

/**
 * Stand-in for Mobvista's MvNativeHandler (SDK not served here). load answers later on the
 * loading thread's looper: onAdLoaded with one Mobvista campaign, or, when a run sets noFill,
 * onAdLoadError("no fill"). registerView makes the view's click report onAdClick.
 */
public class MvNativeHandler {

    public static volatile boolean noFill;

    private final Map<String, Object> properties;
    private NativeListener.NativeAdListener adListener;

    public MvNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
    }

    public static Map<String, Object> getNativeProperties(String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("unit_id", unitId);
        return properties;
    }

    public void setAdListener(NativeListener.NativeAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * In this stub load fetches nothing and always returns true: it answers later with one fixed
     * campaign, or "no fill", whereas Mobvista's handler asks Mobvista's ad server for ads.
     */
    public boolean load() {
        final Object unitId = properties.get("unit_id");
        LoadAnswer.later(noFill, new LoadAnswer.Answer() {
            @Override
            public void answer(boolean fill) {
                if (adListener == null) {
                    return;
                }
                if (fill) {
                    adListener.onAdLoaded(Collections.singletonList(new Campaign(1, "Mobvista ad " + unitId,
                            "A Mobvista native ad", "https://ads.example/mobvista/icon.png", "Open",
                            "https://ads.example/mobvista/cover.png")), 0);
                } else {
                    adListener.onAdLoadError("no fill");
                }
            }
        });
        return true;
    }

    public void registerView(View view, final Campaign campaign) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClick(campaign);
                }
            }
        });
    }
}
