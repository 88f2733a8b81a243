/*
 * Package-private static pass-throughs to the ConfigManager singleton. They read and write in the
 * calling process without going through ConfigProvider's content-provider round trip. Keys,
 * defaults and missing-key results are exactly those of ConfigManager.
 */
package com.torronia.pgapplock.data.config;

public class PreferenceUtils
{
    /**
     * Returns whatever ConfigManager gives for the key, with defaultValue passed through
     * unchanged.
     */
    static String getString(String key, String defaultValue)
    {
        return ConfigManager.getInstance().getString(key, defaultValue);
    }

    static void putString(String key, String value)
    {
        ConfigManager.getInstance().putString(key, value);
    }

    static boolean getBoolean(String key, boolean defaultValue)
    {
        return ConfigManager.getInstance().getBoolean(key, defaultValue);
    }

    static void putBoolean(String key, boolean value)
    {
        ConfigManager.getInstance().putBoolean(key, value);
    }

    static void putInt(String key, int value)
    {
        ConfigManager.getInstance().putInt(key, value);
    }

    static int getInt(String key, int defaultValue)
    {
        return ConfigManager.getInstance().getInt(key, defaultValue);
    }

    static void putLong(String key, long value) {
        ConfigManager.getInstance().putLong(key, value);
    }

    static long getLong(String key, long defaultValue) {
        return ConfigManager.getInstance().getLong(key, defaultValue);
    }
}
