package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which is not served
 * here. It has the members the app calls (getInstance, setUserId, setUserProperty, logEvent) and
 * keeps what it is given in EVENTS and USER_PROPERTIES, where a run can read it.
 */
public class FirebaseAnalytics {

    /** Every logged event in order, with the user id in force when it was logged. */
    public static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<Event>());
    public static final Map<String, String> USER_PROPERTIES = Collections.synchronizedMap(new HashMap<String, String>());

    private static FirebaseAnalytics instance;

    private String userId;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setUserId(String id) {
        userId = id;
    }

    public void setUserProperty(String name, String value) {
        USER_PROPERTIES.put(name, value);
    }

    public void logEvent(String name, Bundle params) {
        EVENTS.add(new Event(name, params == null ? new Bundle() : new Bundle(params), userId));
    }

    public static class Event {
        public final String name;
        public final Bundle params;
        public final String userId;

        Event(String name, Bundle params, String userId) {
            this.name = name;
            this.params = params;
            this.userId = userId;
        }
    }
}
