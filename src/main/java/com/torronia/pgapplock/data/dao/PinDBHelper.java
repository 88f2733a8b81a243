/*
 * Defines the SQLite schema of the pg_applock_db file at version 5, with app-locker, scene,
 * wallpaper, custom icon, likes and smart-lock tables. A new file gets every table from onCreate.
 * An existing file at a lower version goes through onUpgrade, which adds only the column and
 * tables that came after that version.
 */
package com.torronia.pgapplock.data.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PinDBHelper extends SQLiteOpenHelper {
    public PinDBHelper(Context context) {
        // Version 5 is the schema that onCreate builds; opening a file stored at a lower version
        // runs onUpgrade instead.
        super(context, "pg_applock_db", null, 5);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        createAppLockerTable(sqLiteDatabase);
        createSceneTable(sqLiteDatabase);
        createWallpaperTables(sqLiteDatabase);
        createSmartLockTable(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int version, int newVersion) {
        // Switches on the old version, and each case runs every step from that version up to 5 and
        // then returns, so no case falls through. For example, a version 3 file gets the wallpaper
        // tables and then the smart-lock table. Version 5 or higher reaches default and changes
        // nothing.
        switch (version) {
            case 1:
                addTypeColumn(sqLiteDatabase);
                createSceneTable(sqLiteDatabase);
                createWallpaperTables(sqLiteDatabase);
                createSmartLockTable(sqLiteDatabase);
                return;
            case 2:
                createSceneTable(sqLiteDatabase);
                createWallpaperTables(sqLiteDatabase);
                createSmartLockTable(sqLiteDatabase);
                return;
            case 3:
                createWallpaperTables(sqLiteDatabase);
                createSmartLockTable(sqLiteDatabase);
                return;
            case 4:
                createSmartLockTable(sqLiteDatabase);
                return;
            default:
                return;
        }
    }

    private void addTypeColumn(SQLiteDatabase db) {
        // Existing rows get NULL in the new type column; the two updates then give the wifi and
        // bluetooth switch entries types 1 and 2.
        db.execSQL("ALTER TABLE applocker_apps add COLUMN type INTEGER;");
        db.execSQL("UPDATE applocker_apps SET type = '1' where pkg_name = 'switch.wifi';");
        db.execSQL("UPDATE applocker_apps SET type = '2' where pkg_name = 'switch.bluetooth';");
    }

    private void createAppLockerTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE applocker_apps (pkg_name TEXT PRIMARY KEY, name TEXT, type INTEGER);");
    }

    private void createSceneTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE scene (id TEXT PRIMARY KEY, type TEXT, title TEXT, param_1 TEXT, param_2 TEXT, in_flag INTEGER, out_flag INTEGER);");
    }

    private void createWallpaperTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE wallpaper (id TEXT PRIMARY KEY, type INTEGER, isLocalData INTEGER, wpId INTEGER, name TEXT, path TEXT, thumbPath TEXT, likeCnt INTEGER, viewCnt INTEGER, updatedDate TEXT, dbDate TEXT);");
        db.execSQL("CREATE TABLE custom_icon (id TEXT PRIMARY KEY, type TEXT, name TEXT, res TEXT);");
        db.execSQL("CREATE TABLE wp_likes (wpid TEXT PRIMARY KEY);");
    }

    private void createSmartLockTable(SQLiteDatabase db) {
        // IF NOT EXISTS makes this statement do nothing when the table is already present.
        db.execSQL("CREATE TABLE IF NOT EXISTS pg_smart_lock (id TEXT, name TEXT, password TEXT, initialCode TEXT, uuid TEXT, timestamp INTEGER, applcokPwd TEXT)");
    }
}
