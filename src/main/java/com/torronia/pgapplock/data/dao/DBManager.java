/*
 * Shares one writable SQLite connection among callers through a reference count. The first
 * openDatabase() opens it with PinDBHelper and enables write-ahead logging; later calls return the
 * same object. closeDatabase() closes it only when the count returns to zero. Every open must be
 * matched by exactly one close: a missing close keeps the connection open, and an extra one closes
 * it under another caller.
 */
package com.torronia.pgapplock.data.dao;

import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.torronia.pgapplock.ui.PGApp;

import java.util.concurrent.atomic.AtomicInteger;

public class DBManager
{
    private static PinDBHelper helper;
    private static DBManager instance;
    private AtomicInteger openCount = new AtomicInteger();
    private SQLiteDatabase database;

    private DBManager()
    {
        helper = new PinDBHelper(PGApp.getAppContext());
    }

    public static synchronized DBManager getInstance()
    {
        if(instance == null) {
            synchronized (DBManager.class) {
                if(instance == null) {
                    instance = new DBManager();
                }
            }
        }

        return instance;
    }

    public synchronized SQLiteDatabase openDatabase()
    {
        // Two overlapping callers raise the count to 1 and then 2, and only the first opens. Their
        // closes bring it to 1 and then 0, and only the second actually closes.
        if(openCount.incrementAndGet() == 1) {
            // Opening new database
            database = helper.getWritableDatabase();
            // enableWriteAheadLogging exists only from API 11, hence the version guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                database.enableWriteAheadLogging();
            }
        }
        return database;
    }

    public synchronized void closeDatabase()
    {
        if(openCount.decrementAndGet() == 0) {
            // Closing database
            if (database != null) {
                try {
                    // An unfinished transaction is ended before closing. Without
                    // setTransactionSuccessful it rolls back.
                    if (database.inTransaction()) {
                        database.endTransaction();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                database.close();
            }
            database = null;
        }
    }
}
