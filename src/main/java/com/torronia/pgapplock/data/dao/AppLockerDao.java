/*
 * Keeps the list of locked apps in table applocker_apps as package name, app name and lock mode.
 * Every method holds the AppLockerDao class monitor, opens the shared connection through DBManager
 * and closes it in finally. This keeps DBManager's open count balanced even when a statement
 * throws. Write methods call notifyObservers() after the SQL runs, so registered DaoObservers
 * learn of inserts and deletes. Errors are printed and swallowed: readers return an empty list, 0
 * or false, and writers return normally.
 */
package com.torronia.pgapplock.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torronia.pgapplock.data.bean.AppLockerBean;

import java.util.ArrayList;
import java.util.List;

public class AppLockerDao extends DaoSubject
{
    private static AppLockerDao instance;

    /**
     * Lazy singleton with a double check, so the lock is taken only while the instance is still
     * null.
     */
    public static AppLockerDao getInstance()
    {
        if (instance == null) {
            synchronized (AppLockerDao.class) {
                if (instance == null) {
                    instance = new AppLockerDao();
                }
            }
        }

        return instance;
    }

    public void insert(AppLockerBean bean)
    {
        synchronized (AppLockerDao.class) {
            try {
                SQLiteDatabase db = DBManager.getInstance().openDatabase();
                // The lock mode is bound as its decimal string, e.g. mode 2 is bound as "2".
                db.execSQL("insert into applocker_apps (pkg_name, name, type) values (?, ?, ?);",
                        new String[]{bean.getPackageName(), bean.getAppName(), bean.getLockMode() + ""});
                // Observers run on the calling thread while the class monitor and connection are
                // still held. A callback that queries this DAO re-enters the same monitor on the
                // same thread.
                notifyObservers();
            } catch(Exception e) {
                e.printStackTrace();
            } finally {
                DBManager.getInstance().closeDatabase();
            }
        }
    }

    /**
     * Matches on package name only, so the bean's app name and lock mode play no part.
     */
    public void delete(AppLockerBean bean)
    {
        synchronized (AppLockerDao.class) {
            try {
                SQLiteDatabase db = DBManager.getInstance().openDatabase();
                db.execSQL("delete from applocker_apps where pkg_name = ?;", new Object[]{bean.getPackageName()});
                notifyObservers();
            } catch(Exception e) {
                e.printStackTrace();
            } finally {
                DBManager.getInstance().closeDatabase();
            }
        }
    }

    public void deleteByPackage(String pkg)
    {
        synchronized (AppLockerDao.class) {
            try {
                SQLiteDatabase db = DBManager.getInstance().openDatabase();
                db.execSQL("delete from applocker_apps where pkg_name = ?;", new Object[]{pkg});
                notifyObservers();
            } catch(Exception e) {
                e.printStackTrace();
            } finally {
                DBManager.getInstance().closeDatabase();
            }
        }
    }

    public List<AppLockerBean> getAll()
    {
        synchronized (AppLockerDao.class) {
            List<AppLockerBean> list = new ArrayList<>();
            Cursor cursor = null;
            try {
                SQLiteDatabase db = DBManager.getInstance().openDatabase();
                // Column order fixes the cursor indexes below: 0 is package, 1 is name, 2 is lock
                // mode.
                cursor = db.rawQuery("select pkg_name, name, type from applocker_apps;", null);
                while(cursor.moveToNext()) {
                    AppLockerBean bean = new AppLockerBean();

                    bean.setPackageName(cursor.getString(0));
                    bean.setAppName(cursor.getString(1));
                    bean.setLockMode(cursor.getInt(2));
                    list.add(bean);
                }
            } catch(Exception e) {
                e.printStackTrace();
            } finally {
                if(cursor != null) {
                    cursor.close();
                }

                DBManager.getInstance().closeDatabase();
            }

            return list;
        }
    }

    public int count()
    {
        synchronized (AppLockerDao.class) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = DBManager.getInstance().openDatabase();
                cursor = db.rawQuery("select count(*) from applocker_apps;", null);
                // count(*) yields exactly one row, so the loop returns on its first pass. The
                // finally block still closes the cursor and the database.
                while(cursor.moveToNext()) {
                    return cursor.getInt(0);
                }
            } catch(Exception e) {
                e.printStackTrace();
            } finally {
                if(cursor != null) {
                    cursor.close();
                }

                DBManager.getInstance().closeDatabase();
            }

            return 0;
        }
    }

    public boolean exists(String pkg)
    {
        synchronized (AppLockerDao.class) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = DBManager.getInstance().openDatabase();
                cursor = db.rawQuery("select pkg_name from applocker_apps where pkg_name = ?;", new String[]{pkg});
                // Any matching row means the package is locked. An empty result, or an error,
                // gives false.
                if(cursor.moveToNext()) {
                    return true;
                }
            } catch(Exception e) {
                e.printStackTrace();
            } finally {
                if(cursor != null) {
                    cursor.close();
                }

                DBManager.getInstance().closeDatabase();
            }

            return false;
        }
    }
}
