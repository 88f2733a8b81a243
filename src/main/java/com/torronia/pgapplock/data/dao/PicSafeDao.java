/*
 * Writes, deletes and reads records in the pic_safe table through the database handle that
 * PicSafeDBManager opens and closes. Each method takes the class-wide lock, opens the database,
 * runs one statement and closes it in a finally block, so calls from different threads run one at
 * a time and every open has a matching close. Failures are printed and swallowed: writes report
 * false, and queries return whatever rows were read before the error. Reads come back in
 * descending id order, as all rows, one summary row per folder, or the rows of one folder.
 */
package com.torronia.pgapplock.data.dao;

import android.database.Cursor;

import com.torronia.pgapplock.data.bean.PicSafeBean;
import com.torronia.pgapplock.data.bean.PicSafeFolderBean;
import com.torronia.pgapplock.data.dao.sd.PicSafeDBManager;

import java.util.ArrayList;
import java.util.List;

public class PicSafeDao {
    /**
     * Lazily created shared instance handed out by getInstance.
     */
    private static PicSafeDao instance;

    public static PicSafeDao getInstance() {
        // The unlocked check skips locking after the first call; the second check inside the lock
        // stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (PicSafeDao.class) {
                if (instance == null) {
                    instance = new PicSafeDao();
                }
            }
        }
        return instance;
    }

    public boolean insert(PicSafeBean bean) {
        boolean success = false;
        // The lock is the class object, not the instance, so it serializes this method with every
        // other method here and with any other code that synchronizes on PicSafeDao.class.
        synchronized (PicSafeDao.class) {
            try {
                // Values are bound in the same order as the column list: id, name, folderName,
                // srcPath.
                PicSafeDBManager.getInstance().openDatabase().execSQL("insert into pic_safe (id, name, folderName, srcPath) values (?, ?, ?, ?);", new String[]{bean.getId(), bean.getName(), bean.getFolderName(), bean.getSrcPath()});
                // Reached only when execSQL did not throw, so true means the statement ran.
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on both success and failure so the open above is always matched by a close.
                PicSafeDBManager.getInstance().closeDatabase();
            }
        }
        return success;
    }

    public boolean delete(PicSafeBean bean) {
        boolean success = false;
        synchronized (PicSafeDao.class) {
            try {
                // Removes by id only; an id with no matching row still yields true, because
                // execSQL does not report how many rows it affected.
                PicSafeDBManager.getInstance().openDatabase().execSQL("delete from pic_safe where id=?;", new Object[]{bean.getId()});
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                PicSafeDBManager.getInstance().closeDatabase();
            }
        }
        return success;
    }

    public List<PicSafeBean> queryAll() {
        synchronized (PicSafeDao.class) {
            Cursor cursor = null;
            // Built before the query so the caller gets an empty list, never null, when the table
            // is empty or the query throws.
            List<PicSafeBean> beans = new ArrayList();
            try {
                cursor = PicSafeDBManager.getInstance().openDatabase().rawQuery("select id, name, folderName, srcPath from pic_safe order by id desc;", null);
                // Columns are read by position, so these indexes must follow the order of the
                // select list.
                while (cursor.moveToNext()) {
                    PicSafeBean bean = new PicSafeBean();
                    bean.setId(cursor.getString(0));
                    bean.setName(cursor.getString(1));
                    bean.setFolderName(cursor.getString(2));
                    bean.setSrcPath(cursor.getString(3));
                    beans.add(bean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // cursor is still null here when openDatabase or rawQuery threw.
                if (cursor != null) {
                    cursor.close();
                }
                PicSafeDBManager.getInstance().closeDatabase();
            }
            return beans;
        }
    }

    public List<PicSafeFolderBean> queryFolders() {
        synchronized (PicSafeDao.class) {
            Cursor cursor = null;
            List<PicSafeFolderBean> beans = new ArrayList();
            try {
                // Groups rows by folderName: count(id) gives the picture count, and the other
                // columns are bare columns taken from one row of each group as SQLite picks it,
                // which becomes the cover. For example, three rows in folder Trip give one bean
                // with picCount 3 and coverId set to that row's id; folders are then ordered by
                // those ids.
                cursor = PicSafeDBManager.getInstance().openDatabase().rawQuery("select id, name, folderName, srcPath, count(id) from pic_safe group by folderName order by id desc;", null);
                while (cursor.moveToNext()) {
                    PicSafeFolderBean bean = new PicSafeFolderBean();
                    bean.setCoverId(cursor.getString(0));
                    bean.setName(cursor.getString(1));
                    bean.setFolderName(cursor.getString(2));
                    bean.setSrcPath(cursor.getString(3));
                    bean.setPicCount(cursor.getInt(4));
                    beans.add(bean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                PicSafeDBManager.getInstance().closeDatabase();
            }
            return beans;
        }
    }

    public List<PicSafeBean> queryByFolder(String folderName) {
        synchronized (PicSafeDao.class) {
            Cursor cursor = null;
            List<PicSafeBean> beans = new ArrayList();
            try {
                // folderName is bound as a parameter; a folder with no rows gives an empty list.
                cursor = PicSafeDBManager.getInstance().openDatabase().rawQuery("select id, name, folderName, srcPath from pic_safe where folderName = ? order by id desc;", new String[]{folderName});
                while (cursor.moveToNext()) {
                    PicSafeBean bean = new PicSafeBean();
                    bean.setId(cursor.getString(0));
                    bean.setName(cursor.getString(1));
                    bean.setFolderName(cursor.getString(2));
                    bean.setSrcPath(cursor.getString(3));
                    beans.add(bean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                PicSafeDBManager.getInstance().closeDatabase();
            }
            return beans;
        }
    }
}
