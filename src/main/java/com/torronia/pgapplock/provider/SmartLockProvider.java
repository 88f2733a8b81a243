/*
 * Exposes the pg_smart_lock table as a ContentProvider under CONTENT_URI, serving query, insert,
 * update and delete with the SQLiteDatabase that DBManager opens in onCreate. Each operation maps
 * the URI through URI_MATCHER to the table name and rejects any other URI with
 * IllegalArgumentException. Changes notify observers of the URI so that resolvers watching it can
 * reload.
 */
package com.torronia.pgapplock.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.torronia.pgapplock.data.dao.DBManager;

public class SmartLockProvider extends ContentProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.torronia.pgapplock.provider/pg_smart_lock");
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    private Context context;

    static {
        // Code 0 is the only registered match; getTableName turns it into the table name and
        // returns null for NO_MATCH.
        URI_MATCHER.addURI("com.torronia.pgapplock.provider", "pg_smart_lock", 0);
    }

    private String getTableName(Uri uri) {
        String tableName = null;
        switch (URI_MATCHER.match(uri)) {
            case 0:
                tableName = "pg_smart_lock";
                break;
        }
        return tableName;
    }

    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        // 注意：入口函数
        context = getContext();
        // Both context and database are set here, and every data method uses database without a
        // null check, so they depend on onCreate having run first.
        database = DBManager.getInstance().openDatabase();
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        String tableName = getTableName(uri);
        if (tableName == null) {
            throw new IllegalArgumentException("Unsupported URI:" + uri);
        }
        // The cursor is returned open; callers such as ProviderManager close it.
        Cursor cursor = database.query(tableName, projection, selection, selectionArgs, null, null, sortOrder, null);
        return cursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        String tableName = getTableName(uri);
        if (tableName == null) {
            throw new IllegalArgumentException("Unsupported URI:" + uri);
        }
        // The row id from database.insert is not read: the method returns the request URI itself
        // and notifies observers after every insert.
        database.insert(tableName, null, values);
        context.getContentResolver().notifyChange(uri, null);
        return uri;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        String tableName = getTableName(uri);
        if (tableName == null) {
            throw new IllegalArgumentException("Unsupported URI:" + uri);
        }
        int count = database.delete(tableName, selection, selectionArgs);
        // Observers are notified only when at least one row was removed; update follows the same
        // rule.
        if (count > 0) {
            context.getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        String tableName = getTableName(uri);
        if (tableName == null) {
            throw new IllegalArgumentException("Unsupported URI:" + uri);
        }
        int count = database.update(tableName, values, selection, selectionArgs);
        if (count > 0) {
            context.getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

}
