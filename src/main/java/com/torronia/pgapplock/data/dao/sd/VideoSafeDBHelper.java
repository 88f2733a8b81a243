/*
 * Opens the SQLite file named by Global.videoDir followed by "db" at version 1, and builds the
 * video_safe table through onCreate when that file is first created.
 */
package com.torronia.pgapplock.data.dao.sd;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torronia.pgapplock.data.Global;

public class VideoSafeDBHelper extends SQLiteOpenHelper {

    public VideoSafeDBHelper(Context context) {
        super(context, Global.videoDir + "db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private void createTable(SQLiteDatabase db) {
        // id is the primary key, so inserting a second row with an id already present fails.
        db.execSQL("CREATE TABLE video_safe (id TEXT PRIMARY KEY, name TEXT, folderName TEXT, srcPath TEXT);");
    }
}
