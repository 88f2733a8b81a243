/*
 * Shares one writable connection to the picture database among callers by reference counting. Each
 * openDatabase call must be paired with exactly one closeDatabase call: the first open creates the
 * connection, and the last close ends any open transaction and closes it. Both methods are
 * synchronized on the singleton, so counting and opening or closing happen as one step.
 */
package com.torronia.pgapplock.data.dao.sd;

import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.torronia.pgapplock.ui.PGApp;

import java.util.concurrent.atomic.AtomicInteger;

public class PicSafeDBManager {
    private static PicSafeDBManager instance;
    private static PicSafeDBHelper dbHelper;
    private SQLiteDatabase database;
    private AtomicInteger refCount = new AtomicInteger();

    private PicSafeDBManager() {
        dbHelper = new PicSafeDBHelper(PGApp.getAppContext());
    }

    public static synchronized PicSafeDBManager getInstance() {
        if (instance == null) {
            synchronized (PicSafeDBManager.class) {
                if (instance == null) {
                    instance = new PicSafeDBManager();
                }
            }
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        // Only the caller that moves the count from 0 to 1 opens the connection, and later callers
        // get that same object.
        if (refCount.incrementAndGet() == 1) {
            database = dbHelper.getWritableDatabase();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                database.enableWriteAheadLogging();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        // The connection closes only when the count returns to 0; for example, after two opens,
        // the first close just decrements.
        if (refCount.decrementAndGet() == 0) {
            if (database != null) {
                try {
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
