/*
 * Flattens every bundle entry of the matching events, logged at or after the given index, into one
 * list of key:value strings; events of other names are skipped.
 */
package com.torronia.pgapplock.ads;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

/** The analytics stand-in's events of one name, from an index on, as "param:value". */
final class AdEvents {

    private AdEvents() {
    }

    /**
     * from must lie between 0 and the current size or subList throws; a non-string parameter comes
     * back as "key:null", because Bundle.getString returns null for other types.
     */
    static List<String> since(int from, String name) {
        List<String> found = new ArrayList<>();
        // The walk happens over a subList view, which a structural change to the backing list
        // invalidates, so the list's monitor is held for the whole walk.
        synchronized (FirebaseAnalytics.EVENTS) {
            for (FirebaseAnalytics.Event event : FirebaseAnalytics.EVENTS.subList(from, FirebaseAnalytics.EVENTS.size())) {
                if (event.name.equals(name)) {
                    Bundle params = event.params;
                    for (String key : params.keySet()) {
                        found.add(key + ":" + params.getString(key));
                    }
                }
            }
        }
        return found;
    }
}
