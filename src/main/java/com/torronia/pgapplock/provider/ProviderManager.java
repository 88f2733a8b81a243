/*
 * Reads and writes lock records in the pg_smart_lock table through the app's ContentResolver and
 * SmartLockProvider.CONTENT_URI, rather than opening the database directly. Each exists method
 * runs a selection query, reports whether at least one row came back, and closes the cursor.
 * saveOrUpdate and saveOrUpdateIfNewer encrypt initialCode and password with GCommons.encrypt
 * before any lookup, so matching is done against the stored encrypted values. They then update the
 * row found by the first matching key, or insert a new row when no key matches. Callers reach the
 * shared object through getInstance.
 */
package com.torronia.pgapplock.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.data.dao.DBManager;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.utils.StringUtils;

import java.util.UUID;

public class ProviderManager {
    /**
     * Holds the single shared object; it is created on the first getInstance call.
     */
    private static ProviderManager instance;

    /**
     * The method is synchronized, so concurrent first calls still end up with one instance.
     */
    public static synchronized ProviderManager getInstance() {
        if (instance == null) {
            synchronized (DBManager.class) {
                if (instance == null) {
                    instance = new ProviderManager();
                }
            }
        }
        return instance;
    }

    /**
     * The result depends only on whether moveToNext finds a first row, so several matching rows
     * count the same as one.
     */
    public boolean existsById(String id) {
        boolean result = false;
        Cursor cursor = PGApp.getInstance().getContentResolver().query(SmartLockProvider.CONTENT_URI, new String[]{"id"}, "id = ?", new String[]{id}, null);
        if (cursor != null) {
            result = cursor.moveToNext();
            cursor.close();
        }
        return result;
    }

    public boolean existsByInitialCode(String initialCode) {
        boolean result = false;
        Cursor cursor = PGApp.getInstance().getContentResolver().query(SmartLockProvider.CONTENT_URI, new String[]{"initialCode"}, "initialCode = ?", new String[]{initialCode}, null);
        if (cursor != null) {
            result = cursor.moveToNext();
            cursor.close();
        }
        return result;
    }

    /**
     * True when a row with this uuid has a timestamp strictly less than the argument. For example,
     * a stored 1000 with argument 1500 gives true, and argument 1000 gives false. The timestamp is
     * bound as its decimal string.
     */
    public boolean existsByUuidBefore(String uuid, long timestamp) {
        boolean result = false;
        String condition = "uuid = ? and timestamp < ?";
        Cursor cursor = PGApp.getInstance().getContentResolver().query(SmartLockProvider.CONTENT_URI, new String[]{"uuid", "timestamp"},condition
                , new String[]{uuid, String.valueOf(timestamp)}, null);
        if (cursor != null) {
            result = cursor.moveToNext();
            cursor.close();
        }
        return result;
    }
    /**
     * Same strict older-than check as existsByUuidBefore, keyed on the id column.
     */
    public boolean existsByIdBefore(String id, long timestamp) {
        boolean result = false;
        String condition = "id = ? and timestamp < ?";
        Cursor cursor = PGApp.getInstance().getContentResolver().query(SmartLockProvider.CONTENT_URI, new String[]{"id", "timestamp"},condition
                , new String[]{id, String.valueOf(timestamp)}, null);
        if (cursor != null) {
            result = cursor.moveToNext();
            cursor.close();
        }
        return result;
    }
    /**
     * Same strict older-than check, keyed on the encrypted initialCode that saveOrUpdateIfNewer
     * passes in.
     */
    public boolean existsByInitialCodeBefore(String initialCode, long timestamp) {
        boolean result = false;
        String condition = "initialCode = ? and timestamp < ?";
        Cursor cursor = PGApp.getInstance().getContentResolver().query(SmartLockProvider.CONTENT_URI, new String[]{"initialCode", "timestamp"},condition
                , new String[]{initialCode, String.valueOf(timestamp)}, null);
        if (cursor != null) {
            result = cursor.moveToNext();
            cursor.close();
        }
        return result;
    }

    public boolean existsByUuid(String uuid) {
        boolean result = false;
        Cursor cursor = PGApp.getInstance().getContentResolver().query(SmartLockProvider.CONTENT_URI, new String[]{"uuid"}, "uuid = ?", new String[]{uuid}, null);
        if (cursor != null) {
            result = cursor.moveToNext();
            cursor.close();
        }
        return result;
    }

    /**
     * Returns true once a row has been updated or inserted. The lookup order is encrypted
     * initialCode first, then uuid; for example, an empty initialCode with a known uuid updates
     * that uuid's row. An update counts only if exactly one row changes, so duplicate keys make it
     * return false.
     */
    public boolean saveOrUpdate(String uuid, String initialCode, String name, String password) {
        boolean result = false;

        // Encrypting before the lookup matters because the insert branch stores the encrypted
        // form, and existsByInitialCode must compare like with like.
        if(!StringUtils.isEmpty(initialCode)) {
            initialCode = GCommons.encrypt(initialCode);
        }
        if(!StringUtils.isEmpty(password)) {
            password = GCommons.encrypt(password);
        }

        if(!StringUtils.isEmpty(initialCode) && existsByInitialCode(initialCode)) {
            // Only non-empty fields go into the update, so passing null for name keeps the stored
            // name; uuid and timestamp are not changed here.
            ContentValues values = buildNonEmptyValues(uuid, initialCode, name, password);
            String condition = "initialCode = ? ";
            String[] args = new String[] { String.valueOf(initialCode) };
            int row = PGApp.getAppContext().getContentResolver().update(SmartLockProvider.CONTENT_URI , values, condition, args);
            if(row != 1) {
                return result;
            }
        } else if(!StringUtils.isEmpty(uuid) && existsByUuid(uuid)) {
            ContentValues values = buildNonEmptyValues(uuid, initialCode, name, password);
            String condition = "uuid = ? ";
            String[] args = new String[] { String.valueOf(uuid) };
            int row = PGApp.getAppContext().getContentResolver().update(SmartLockProvider.CONTENT_URI , values, condition, args);
            if(row != 1) {
                return result;
            }
        } else {
            // A new row gets a random id, empty fields are left out, and the current AppLockConfig
            // password is stored under applcokPwd when it is set.
            ContentValues values = new ContentValues();
            values.put("id", UUID.randomUUID().toString());
            if (!StringUtils.isEmpty(uuid)) {
                values.put("uuid", uuid);
            }
            if (!StringUtils.isEmpty(initialCode)) {
                values.put("initialCode", initialCode);
            }
            if (!StringUtils.isEmpty(name)) {
                values.put("name", name);
            }
            if (!StringUtils.isEmpty(password)) {
                values.put("password", password);
            }
            if(!StringUtils.isEmpty(AppLockConfig.getPassword())) {
                values.put("applcokPwd", AppLockConfig.getPassword());
            }
            // Records the creation time in milliseconds; saveOrUpdateIfNewer compares against this
            // column.
            values.put("timestamp", System.currentTimeMillis());
            // Success depends only on the resolver returning a non-null Uri.
            result = PGApp.getAppContext().getContentResolver().insert(SmartLockProvider.CONTENT_URI , values) != null;
            if(!result) {
                return result;
            }
        }
        result = true;
        return result;
    }

    /**
     * 保存或更新创建时间较新的锁信息
     */
    public boolean saveOrUpdateIfNewer(String id, String uuid, String initialCode, String name, String password, long timestamp) {
        // Uses the same key order as saveOrUpdate, with id checked between initialCode and uuid.
        // The matched row is replaced only when its stored timestamp is strictly older than the
        // argument; otherwise nothing is written and false is returned.
        boolean result = false;

        if(!StringUtils.isEmpty(initialCode)) {
            initialCode = GCommons.encrypt(initialCode);
        }
        if(!StringUtils.isEmpty(password)) {
            password = GCommons.encrypt(password);
        }

        if(!StringUtils.isEmpty(initialCode) && existsByInitialCode(initialCode)) {
            // For example, a stored 2000 with an incoming 1500 finds no older row and returns
            // false, while an incoming 2500 goes on to update.
            if(!existsByInitialCodeBefore(initialCode, timestamp)) {
                return result;
            }
            // buildValues writes all three columns even when they are null, unlike saveOrUpdate,
            // and the next put replaces its current-time timestamp with the caller's.
            ContentValues values = buildValues(initialCode, name, password);
            values.put("timestamp", timestamp);
            String condition = "initialCode = ? ";
            String[] args = new String[] { String.valueOf(initialCode) };
            int row = PGApp.getAppContext().getContentResolver().update(SmartLockProvider.CONTENT_URI , values, condition, args);
            if(row != 1) {
                return result;
            }
        } else if(!StringUtils.isEmpty(id) && existsById(id)) {
            if(!existsByIdBefore(id, timestamp)) {
                return result;
            }
            ContentValues values = buildValues(initialCode, name, password);
            values.put("timestamp", timestamp);
            String condition = "id = ? ";
            String[] args = new String[] { String.valueOf(id) };
            int row = PGApp.getAppContext().getContentResolver().update(SmartLockProvider.CONTENT_URI , values, condition, args);
            if(row != 1) {
                return result;
            }
        } else if(!StringUtils.isEmpty(uuid) && existsByUuid(uuid)) {
            if(!existsByUuidBefore(uuid, timestamp)) {
                return result;
            }
            ContentValues values = buildValues(initialCode, name, password);
            values.put("timestamp", timestamp);
            String condition = "uuid = ? ";
            String[] args = new String[] { String.valueOf(uuid) };
            int row = PGApp.getAppContext().getContentResolver().update(SmartLockProvider.CONTENT_URI , values, condition, args);
            if(row != 1) {
                return result;
            }
        } else {
            ContentValues values = new ContentValues();
            // A supplied id is kept, so the record keeps the same id wherever it came from; only
            // an empty id gets a random one.
            values.put("id", StringUtils.isEmpty(id) ? UUID.randomUUID().toString() : id);
            if (!StringUtils.isEmpty(uuid)) {
                values.put("uuid", uuid);
            }
            if (!StringUtils.isEmpty(initialCode)) {
                values.put("initialCode", initialCode);
            }
            if (!StringUtils.isEmpty(name)) {
                values.put("name", name);
            }
            if (!StringUtils.isEmpty(password)) {
                values.put("password", password);
            }
            if(!StringUtils.isEmpty(AppLockConfig.getPassword())) {
                values.put("applcokPwd", AppLockConfig.getPassword());
            }
            // Stores the caller's timestamp rather than the current time, so later calls compare
            // against it.
            values.put("timestamp", timestamp);
            result = PGApp.getAppContext().getContentResolver().insert(SmartLockProvider.CONTENT_URI , values) != null;
            if(!result) {
                return result;
            }
        }
        result = true;
        return result;
    }

    /**
     * 构建有效值
     */
    private ContentValues buildValues(String initialCode, String name, String password) {
        // Puts the values as given, including null or empty ones, so an update built from them
        // overwrites initialCode, name and password. Its current-time timestamp stays unless the
        // caller replaces it.
        ContentValues values = new ContentValues();
        values.put("initialCode", initialCode);
        values.put("name", name);
        values.put("password", password);
        values.put("timestamp", System.currentTimeMillis());
        return values;
    }

    private ContentValues buildNonEmptyValues(String uuid, String initialCode, String name, String password) {
        // Leaves out uuid and any empty field, so an update built from these values changes only
        // the columns that were provided.
        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(initialCode)) {
            values.put("initialCode", initialCode);
        }
        if (!TextUtils.isEmpty(name)) {
            values.put("name", name);
        }
        if (!TextUtils.isEmpty(password)) {
            values.put("password", password);
        }
        return values;
    }

    public boolean deleteById(String id) {
        boolean result = false;

        // Returns true only when the id exists and the delete removes exactly one row; an empty or
        // unknown id returns false without calling delete.
        if (!StringUtils.isEmpty(id) && existsById(id)) {
            String condition = "id = ? ";
            String[] args = new String[] { id };
            int row = PGApp.getAppContext().getContentResolver().delete(SmartLockProvider.CONTENT_URI, condition, args);
            if(row != 1) {
                return result;
            }
            result = true;
            return result;
        } else {
            return result;
        }
    }

}
