package com.torronia.ads.cache;

import com.torronia.ads.entity.AdData;

import java.util.HashMap;
import java.util.Map;

/**
 * The last loaded ad of each placement id, shared by every request.
 */
public class AdsCache {

    private final Map<String, AdData> ads = new HashMap<>();

    private AdsCache() {
    }

    public static AdsCache getInstance() {
        return Instance.INSTANCE;
    }

    public synchronized AdData get(String placementId) {
        return ads.get(placementId);
    }

    public synchronized void put(String placementId, AdData adData) {
        ads.put(placementId, adData);
    }

    private static class Instance {
        private static final AdsCache INSTANCE = new AdsCache();
    }
}
