package com.torronia.ads.request;

import com.torronia.ads.callback.IActionListener;
import com.torronia.ads.callback.ImpressionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One ad request as AdManager builds it: the placement id of each platform (1 Facebook, 2 AdMob,
 * 4 Mobvista), the platforms still to try in the map's order, the format (1 native,
 * 2 interstitial) and the listeners. Engine takes platforms off getTypes() as it tries them.
 */
public class RequestCall {

    private final Map<Byte, String> names;
    private final List<Byte> types;
    private final byte type;
    private final boolean impression;
    private final boolean cacheable;
    private final IActionListener actionListener;
    private final ImpressionListener impressionListener;
    /**
     * Nothing the app calls cancels a request, so this stays false.
     */
    private boolean executed;

    public RequestCall(Map<Byte, String> names, byte type, boolean impression, boolean cacheable,
                       IActionListener actionListener, ImpressionListener impressionListener) {
        this.names = names;
        this.types = new ArrayList<>(names.keySet());
        this.type = type;
        this.impression = impression;
        this.cacheable = cacheable;
        this.actionListener = actionListener;
        this.impressionListener = impressionListener;
    }

    public Map<Byte, String> getNames() {
        return names;
    }

    public List<Byte> getTypes() {
        return types;
    }

    public byte getType() {
        return type;
    }

    public boolean getImpression() {
        return impression;
    }

    public boolean getCacheable() {
        return cacheable;
    }

    public boolean getExecuted() {
        return executed;
    }

    public IActionListener getActionListener() {
        return actionListener;
    }

    public ImpressionListener getImpressionListener() {
        return impressionListener;
    }
}
