/*
 * Keeps wallpaper ids in the wpid column of the wp_likes table, using the database from DBManager.
 * addLike and removeLike change the table and then call notifyObservers, inherited from
 * DaoSubject, while isLiked only reads it. Each method locks on the WpLikesDao class, closes the
 * database in finally, and prints errors instead of throwing them.
 */
package com.torronia.pgapplock.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class WpLikesDao extends DaoSubject {
    private static WpLikesDao instance;

    public static WpLikesDao getInstance() {
        if (instance == null) {
            synchronized (WpLikesDao.class) {
                if (instance == null) {
                    instance = new WpLikesDao();
                }
            }
        }
        return instance;
    }

    /**
     * No existence check is made first. If the insert throws, the error is printed and observers
     * are not notified.
     */
    public void addLike(String wpId) {
        synchronized (WpLikesDao.class) {
            try {
                DBManager dbManager = DBManager.getInstance();
                SQLiteDatabase db = dbManager.openDatabase();
                String sql = "insert into wp_likes (wpid) values (?);";

                //执行sql语句
                db.execSQL(sql, new String[]{wpId});

                notifyObservers();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBManager.getInstance().closeDatabase();
            }
        }
    }

    /**
     * Deletes every row with this wpid at once and notifies even when none matched.
     */
    public void removeLike(String wpId) {
        synchronized (WpLikesDao.class) {
            try {
                DBManager dbManager = DBManager.getInstance();
                SQLiteDatabase db = dbManager.openDatabase();
                String sql = "delete from wp_likes where wpid = ?;";

                //执行sql语句
                db.execSQL(sql, new Object[]{wpId});

                notifyObservers();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBManager.getInstance().closeDatabase();
            }
        }
    }

    /**
     * Returns true when at least one row has this wpid. The return inside try still runs the
     * finally block, so the cursor and database are closed first, and an exception falls through
     * to false.
     */
    public boolean isLiked(String wpId) {
        synchronized (WpLikesDao.class) {
            Cursor cursor = null;
            try {
                DBManager dbManager = DBManager.getInstance();
                cursor = dbManager.openDatabase()
                        .rawQuery("select * from wp_likes where wpid = ?;", new String[]{wpId});

                if (cursor.moveToNext()) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                DBManager.getInstance().closeDatabase();
            }

            return false;
        }
    }
}
