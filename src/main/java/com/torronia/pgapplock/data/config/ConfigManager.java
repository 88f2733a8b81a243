/*
 * Reads and writes one private SharedPreferences file, applock_config, through a single lazily
 * created instance. Getters return the given default when the key is absent. Setters write one key
 * per call with apply.
 */
package com.torronia.pgapplock.data.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.torronia.pgapplock.ui.PGApp;

/**
 * The settings file itself. Used in the process that holds ConfigProvider, either by the
 * provider or through PreferenceUtils; other processes reach it through ConfigProvider.
 */
public class ConfigManager {

    private static final String PREFS_NAME = "applock_config";

    private SharedPreferences preferences;

    private ConfigManager() {
        // getAppContext must already be non-null when getInstance is first called. PGApp sets it
        // in attachBaseContext.
        preferences = PGApp.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static ConfigManager getInstance() {
        return Instance.INSTANCE;
    }

    /**
     * A key stored under another type makes the typed getter throw ClassCastException rather than
     * return the default.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    /**
     * apply updates the in-memory map at once, so a following get sees the value, and writes to
     * disk in the background with no result to check.
     */
    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * The JVM initialises this holder once, on the first getInstance call, so creation is lazy and
     * safe across threads without locking.
     */
    private static class Instance {
        private static final ConfigManager INSTANCE = new ConfigManager();
    }
}
