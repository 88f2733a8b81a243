/*
 * Routes typed configuration reads and writes through a content provider, so code in any process
 * reaches the single ConfigManager held by the process that hosts the provider. The static setters
 * pack a type code, key and value into ContentValues and send them with update(). The static
 * getters send the key and default with insert(); the provider answers by putting the result in
 * the path of the returned Uri, and the getters cut it off after prefixLength and parse it. Both
 * sides share the type codes 1 boolean, 2 int, 3 long and 4 string. warmUpProvider() runs before
 * every resolver call.
 */
package com.torronia.pgapplock.data.config;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.utils.RuntimeCheckUtils;

public class ConfigProvider extends ContentProvider
{
    public static final Uri contentUri = Uri.parse("content://com.torronia.applock.provider.config");
    /**
     * Adds one for the '/' that insert() places before the value. The authority string is 46
     * characters long, so the value starts at index 47: an int 5 comes back as ".../config/5", and
     * substring(47) gives "5".
     */
    private static final int prefixLength = contentUri.toString().length() + 1;
    private static String typeColumn = "type";
    private static String keyColumn = "key";
    private static String valueColumn = "value";
    /**
     * Guarded by lock and set at most once per process, so the warm-up work runs only on the first
     * call.
     */
    private static boolean initialized = false;
    private static final Object lock = new Object();

    @Override
    public boolean onCreate() {
        // Records which process hosts the provider; insert() and update() call
        // ensureServiceProcess() before touching ConfigManager.
        RuntimeCheckUtils.markServiceProcess();
        return true;
    }

    private static ContentResolver getResolver()
    {
        return PGApp.getAppContext().getContentResolver();
    }

    private static void warmUpProvider()
    {
        synchronized (lock) {
            if(initialized) {
                return;
            } else {
                // The flag is set before the acquire, so a failed acquire is not tried again on
                // later calls.
                initialized = true;
            }
            // On API 16-18 a provider client is acquired once and kept
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                    && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                getResolver().acquireContentProviderClient(contentUri);
            }
        }
    }

    public static void setBoolean(String key, boolean value)
    {
        ContentValues values = new ContentValues();
        // Type code 1 selects the boolean branch in update() and insert(); the code must match
        // there.
        values.put(typeColumn, 1);
        values.put(keyColumn, key);
        values.put(valueColumn, value);
        warmUpProvider();
        updateQuietly(values);
    }

    public static void setLong(String key, long value)
    {
        ContentValues values = new ContentValues();
        values.put(typeColumn, 3);
        values.put(keyColumn, key);
        values.put(valueColumn, value);
        warmUpProvider();
        updateQuietly(values);
    }

    /**
     * Any exception from the resolver is dropped without logging, so a write that cannot reach the
     * provider is lost without a trace.
     */
    private static void updateQuietly(ContentValues values)
    {
        try {
            getResolver().update(contentUri, values, null, null);
        } catch (Exception e) {
        }
    }

    public static void setInt(String key, int value)
    {
        ContentValues values = new ContentValues();
        values.put(typeColumn, 2);
        values.put(keyColumn, key);
        values.put(valueColumn, value);
        warmUpProvider();
        updateQuietly(values);
    }

    public static void setString(String key, String value)
    {
        ContentValues values = new ContentValues();
        values.put(typeColumn, 4);
        values.put(keyColumn, key);
        values.put(valueColumn, value);
        warmUpProvider();
        // Unlike the other setters, string writes log a failed update's stack trace.
        updateLogged(values);
    }

    private static void updateLogged(ContentValues values)
    {
        try {
            getResolver().update(contentUri, values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the default along so the provider's ConfigManager can return it for a missing key; the
     * answer comes back inside the Uri, not as a value.
     */
    public static long getLong(String key, long defaultVal)
    {
        warmUpProvider();
        ContentValues values = new ContentValues();
        values.put(typeColumn, 3);
        values.put(keyColumn, key);
        values.put(valueColumn, defaultVal);

        Uri uri = insertValues(values);
        if (uri == null) {
            return defaultVal;
        }

        // The trailing segment after the '/' is the decimal value, e.g. ".../config/1500" yields
        // "1500". An empty segment, which an unknown type code produces, falls back to the
        // default.
        String value = uri.toString().substring(prefixLength);
        if (TextUtils.isEmpty(value)) {
            return defaultVal;
        }
        // A segment that is not a valid long throws NumberFormatException, which is not caught
        // here.
        return Long.parseLong(value);
    }

    public static boolean getBoolean(String key, boolean defaultVal)
    {
        warmUpProvider();
        ContentValues values = new ContentValues();
        values.put(typeColumn, 1);
        values.put(keyColumn, key);
        values.put(valueColumn, defaultVal);

        Uri uri = insertValues(values);
        if (uri == null) {
            return defaultVal;
        }

        // parseBoolean is true only for "true" in any case, so an empty or odd segment reads as
        // false, not as defaultVal.
        return Boolean.parseBoolean(uri.toString().substring(prefixLength));
    }

    /**
     * Returns null when the resolver throws, and may also return null from insert() itself; each
     * getter then returns its default.
     */
    private static Uri insertValues(ContentValues values)
    {
        Uri uri = null;
        try {
            uri = getResolver().insert(contentUri, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    public static int getInt(String key, int defaultVal)
    {
        warmUpProvider();
        ContentValues values = new ContentValues();
        values.put(typeColumn, 2);
        values.put(keyColumn, key);
        values.put(valueColumn, defaultVal);

        Uri uri = insertValues(values);
        if (uri == null) {
            return defaultVal;
        }

        String value = uri.toString().substring(prefixLength);
        if (TextUtils.isEmpty(value)) {
            return defaultVal;
        }
        return Integer.parseInt(value);
    }

    public static String getString(String key, String defaultVal)
    {
        warmUpProvider();
        ContentValues values = new ContentValues();
        values.put(typeColumn, 4);
        values.put(keyColumn, key);
        values.put(valueColumn, defaultVal);

        Uri uri = insertValues(values);
        if (uri == null) {
            return defaultVal;
        }
        // A null from getString arrives as the bare contentUri, with no '/' or value segment.
        if (uri.toString().length() < prefixLength) {
            return null;
        }
        // An empty stored string comes back as contentUri plus '/', which is exactly prefixLength
        // long and yields "". The length check above uses this to tell "" apart from null.
        return String.valueOf(uri.toString().substring(prefixLength));
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues contentValues)
    {
        RuntimeCheckUtils.ensureServiceProcess();
        String path = "";
        // Unboxing throws NullPointerException if the type entry is absent. An unrecognised code
        // leaves path empty.
        int type = contentValues.getAsInteger(typeColumn);
        if(type == 1) {
            // String concatenation turns the boolean into "true" or "false", which getBoolean()
            // parses back.
            path += ConfigManager.getInstance().getBoolean(contentValues.getAsString(keyColumn), contentValues.getAsBoolean(valueColumn));
        } else if(type == 4) {
            String value = ConfigManager.getInstance().getString(contentValues.getAsString(keyColumn), contentValues.getAsString(valueColumn));
            if (value == null) {
                // Returns the bare authority Uri, with no '/', to signal a null string;
                // getString() checks for it by length.
                return contentUri;
            }
            path += value;
        } else if(type == 2) {
            path += ConfigManager.getInstance().getInt(contentValues.getAsString(keyColumn), contentValues.getAsInteger(valueColumn));
        } else if(type == 3) {
            path += ConfigManager.getInstance().getLong(contentValues.getAsString(keyColumn), contentValues.getAsLong(valueColumn));
        }
        // The value is appended unescaped and re-parsed; getString() then reads everything after
        // the prefix from toString().
        return Uri.parse(contentUri.toString() + '/' + path);
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        RuntimeCheckUtils.ensureServiceProcess();
        int type = contentValues.getAsInteger(typeColumn);
        if(type == 1) {
            ConfigManager.getInstance().putBoolean(contentValues.getAsString(keyColumn), contentValues.getAsBoolean(valueColumn));
        } else if(type == 4) {
            ConfigManager.getInstance().putString(contentValues.getAsString(keyColumn), contentValues.getAsString(valueColumn));
        } else if(type == 2) {
            ConfigManager.getInstance().putInt(contentValues.getAsString(keyColumn), contentValues.getAsInteger(valueColumn));
        } else if(type == 3) {
            ConfigManager.getInstance().putLong(contentValues.getAsString(keyColumn), contentValues.getAsLong(valueColumn));
        }
        // Reports one row for every call, including an unknown type code that stores nothing.
        return 1;
    }

    /**
     * Reads go through insert() instead, so query(), delete() and getType() return null or zero.
     */
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }
}
