/*
 * Persists wallpaper entries in the wallpaper table of the database from DBManager and calls
 * notifyObservers, inherited from DaoSubject, after each successful change. saveWallpaper acts as
 * an upsert keyed by the bean's path: it looks for a row whose id equals that path, then updates
 * that row or inserts a new one. All three methods lock on the WallpaperDao class and close the
 * database in finally. Exceptions are printed and swallowed, and when one occurs notifyObservers
 * is skipped because it sits after the statement inside the try.
 */
package com.torronia.pgapplock.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torronia.pgapplock.data.bean.WallpaperBean;

import java.util.ArrayList;
import java.util.List;

public class WallpaperDao extends DaoSubject {
    private static WallpaperDao instance;

    public static WallpaperDao getInstance() {
        if (instance == null) {
            synchronized (WallpaperDao.class) {
                if (instance == null) {
                    instance = new WallpaperDao();
                }
            }
        }
        return instance;
    }

    /**
     * Across the lookup, the insert and the update's where clause, the bean's path is always the
     * value bound to id. System.currentTimeMillis() is bound to dbDate on both the update and
     * insert paths, so every save refreshes that column.
     */
    public void saveWallpaper(WallpaperBean wallpaper) {
        synchronized (WallpaperDao.class) {
            try {
                DBManager dbManager = DBManager.getInstance();
                SQLiteDatabase db = dbManager.openDatabase();
                // 查看是否已经添加
                String sql = "select id from wallpaper where id = ?;";
                // Only whether a row exists matters, so moveToFirst is enough. The inner finally
                // closes this cursor before the write runs, even if moveToFirst throws.
                Cursor cursor = db.rawQuery(sql, new String[] { wallpaper.getPath() });
                boolean exists;
                try {
                    exists = cursor.moveToFirst();
                } finally {
                    cursor.close();
                }
                if (exists) {
                    // Non-string fields are turned into text with + "" so they fit the String[] of
                    // bound values; the path comes last to fill the where clause.
                    sql = "update wallpaper set path=?, isLocalData=?, wpId=?, " +
                            "name=?, path=?, thumbPath=?, likeCnt=?, viewCnt=?, updatedDate=?, dbDate=? " +
                            "where id = ?;";
                    //执行sql语句
                    db.execSQL(sql, new String[] {
                            wallpaper.getTitle(),
                            wallpaper.getResId() + "",
                            wallpaper.getType() + "",
                            wallpaper.getThumbUrl(),
                            wallpaper.getTitle(),
                            wallpaper.getAuthor(),
                            wallpaper.getWidth() + "",
                            wallpaper.getHeight() + "",
                            wallpaper.getCategory(),
                            System.currentTimeMillis() + "",
                            wallpaper.getPath()});
                } else {
                    // For a new row the path is bound first as id, and the remaining values follow
                    // in the same order as in the update.
                    sql = "insert into wallpaper (id, path, isLocalData, wpId, " +
                            "name, path, thumbPath, likeCnt, viewCnt, updatedDate, dbDate) " +
                            "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
                    //执行sql语句
                    db.execSQL(sql, new String[] {
                            wallpaper.getPath(),
                            wallpaper.getTitle(),
                            wallpaper.getResId() + "",
                            wallpaper.getType() + "",
                            wallpaper.getThumbUrl(),
                            wallpaper.getTitle(),
                            wallpaper.getAuthor(),
                            wallpaper.getWidth() + "",
                            wallpaper.getHeight() + "",
                            wallpaper.getCategory(),
                            System.currentTimeMillis() + ""});
                }

                notifyObservers();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // This pairs with openDatabase on both the success and the failure path.
                DBManager.getInstance().closeDatabase();
            }
        }
    }

    /**
     * Deletes by the same key saveWallpaper uses, matching the bean's path against id. Observers
     * are notified even when no row matched, because execSQL gives no row count.
     */
    public void deleteWallpaper(WallpaperBean wallpaper) {
        synchronized (WallpaperDao.class) {

            try {
                DBManager dbManager = DBManager.getInstance();
                SQLiteDatabase db = dbManager.openDatabase();
                //删除数据
                final String sql = "delete from wallpaper where id = ?;";
                db.execSQL(sql, new Object[] {wallpaper.getPath()});

                notifyObservers();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBManager.getInstance().closeDatabase();
            }
        }
    }

    /**
     * Reads every row with no order by, so the order is whatever SQLite returns. Each row fills a
     * new bean by column index 0 to 10 of the select list, and on failure the rows read so far are
     * returned.
     */
    public List<WallpaperBean> loadAll() {
        synchronized (WallpaperDao.class) {
            List<WallpaperBean> wallpapers = new ArrayList<WallpaperBean>();
            Cursor cursor = null;

            try {
                DBManager dbManager = DBManager.getInstance();
                cursor = dbManager.openDatabase().rawQuery("select id, path, isLocalData, wpId, name, path, thumbPath, likeCnt, viewCnt, updatedDate, dbDate from wallpaper;", null);

                while(cursor.moveToNext()) {
                    WallpaperBean wallpaper = new WallpaperBean();
                    wallpaper.setPath(cursor.getString(0));
                    wallpaper.setTitle(cursor.getString(1));
                    wallpaper.setResId(cursor.getInt(2));
                    wallpaper.setType(cursor.getInt(3));
                    wallpaper.setThumbUrl(cursor.getString(4));
                    wallpaper.setTitle(cursor.getString(5));
                    wallpaper.setAuthor(cursor.getString(6));
                    wallpaper.setWidth(cursor.getInt(7));
                    wallpaper.setHeight(cursor.getInt(8));
                    wallpaper.setCategory(cursor.getString(9));
                    wallpaper.setDescription(cursor.getString(10));
                    wallpapers.add(wallpaper);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor is null when opening the database or running the query threw before
                // it was assigned.
                if (cursor != null) {
                    cursor.close();
                }
                DBManager.getInstance().closeDatabase();
            }

            return wallpapers;
        }
    }
}
