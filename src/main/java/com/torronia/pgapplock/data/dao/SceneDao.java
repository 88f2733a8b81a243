/*
 * Stores scene rows in the scene table and reads back those of type wifi, using the database
 * handle that DBManager opens and closes. Each method takes the class-wide lock, opens the
 * database, runs one statement and closes it in finally, so calls are serialized and every open
 * has a matching close. Writes return nothing, and any exception is only printed. Reads either
 * list all wifi scenes as WiFiSceneBean, find one by param_2, or list the param_1 values.
 */
package com.torronia.pgapplock.data.dao;

import android.database.Cursor;

import com.torronia.pgapplock.data.bean.SceneBean;
import com.torronia.pgapplock.data.bean.WiFiSceneBean;

import java.util.ArrayList;
import java.util.List;

public class SceneDao {
    /**
     * Lazily created shared instance handed out by getInstance.
     */
    private static SceneDao instance;

    public static SceneDao getInstance() {
        if (instance == null) {
            synchronized (SceneDao.class) {
                if (instance == null) {
                    instance = new SceneDao();
                }
            }
        }
        return instance;
    }

    /**
     * Any id already on the bean is ignored: the new id is the current time in milliseconds as
     * text. Two inserts in the same millisecond get the same id, so the primary key makes the
     * later one throw, and that error is only printed.
     */
    public void insert(SceneBean bean) {
        synchronized (SceneDao.class) {
            try {
                // Flags are passed as text, so 1 becomes "1"; because in_flag and out_flag are
                // INTEGER columns, SQLite stores them as integers.
                DBManager.getInstance().openDatabase().execSQL("insert into scene (id, type, title, param_1, param_2, in_flag, out_flag) values (?, ?, ?, ?, ?, ?, ?);", new String[]{"" + System.currentTimeMillis(), bean.getType(), bean.getTitle(), bean.getParam1(), bean.getParam2(), "" + bean.getInFlag(), "" + bean.getOutFlag()});
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBManager.getInstance().closeDatabase();
            }
        }
    }

    public void update(SceneBean bean) {
        synchronized (SceneDao.class) {
            try {
                // Overwrites every column except id for the row whose id matches the bean's id as
                // text; if no row matches, nothing changes and no error is raised.
                DBManager.getInstance().openDatabase().execSQL("update scene set type= ?, title= ?, param_1= ?, param_2= ?, in_flag= ?, out_flag= ? where id = ?;", new String[]{bean.getType(), bean.getTitle(), bean.getParam1(), bean.getParam2(), "" + bean.getInFlag(), "" + bean.getOutFlag(), "" + bean.getId()});
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBManager.getInstance().closeDatabase();
            }
        }
    }

    public void delete(SceneBean bean) {
        synchronized (SceneDao.class) {
            try {
                // Deletes by id; an id that is not present deletes nothing and raises no error.
                DBManager.getInstance().openDatabase().execSQL("delete from scene where id=?;", new Object[]{Long.valueOf(bean.getId())});
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBManager.getInstance().closeDatabase();
            }
        }
    }

    public List<WiFiSceneBean> queryWifiScenes() {
        synchronized (SceneDao.class) {
            Cursor cursor = null;
            List<WiFiSceneBean> beans = new ArrayList();
            try {
                // Filters on the literal type wifi, so scenes of any other type never come back
                // from this method.
                cursor = DBManager.getInstance().openDatabase().rawQuery("select id, type, title, param_1, param_2, in_flag, out_flag from scene where type = ?;", new String[]{"wifi"});
                while (cursor.moveToNext()) {
                    WiFiSceneBean bean = new WiFiSceneBean();
                    // id is read as a long from the TEXT column, which turns the millisecond
                    // string written by insert back into a number.
                    bean.setId(cursor.getLong(0));
                    bean.setType(cursor.getString(1));
                    bean.setTitle(cursor.getString(2));
                    bean.setParam1(cursor.getString(3));
                    bean.setParam2(cursor.getString(4));
                    bean.setInFlag(cursor.getInt(5));
                    bean.setOutFlag(cursor.getInt(6));
                    beans.add(bean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                DBManager.getInstance().closeDatabase();
            }
            return beans;
        }
    }

    public WiFiSceneBean findWifiScene(String wifi_ssid) {
        synchronized (SceneDao.class) {
            Cursor cursor = null;
            WiFiSceneBean bean = null;
            try {
                // Matches both type wifi and param_2 equal to the argument; the result stays null
                // when nothing matches or the query throws.
                cursor = DBManager.getInstance().openDatabase().rawQuery("select id, type, title, param_1, param_2, in_flag, out_flag from scene where type = ? and param_2 = ?;", new String[]{"wifi", wifi_ssid});
                // if rather than while: only the first matching row is read, and later rows with
                // the same param_2 are ignored.
                if (cursor.moveToNext()) {
                    bean = new WiFiSceneBean();
                    bean.setId(cursor.getLong(0));
                    bean.setType(cursor.getString(1));
                    bean.setTitle(cursor.getString(2));
                    bean.setParam1(cursor.getString(3));
                    bean.setParam2(cursor.getString(4));
                    bean.setInFlag(cursor.getInt(5));
                    bean.setOutFlag(cursor.getInt(6));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                DBManager.getInstance().closeDatabase();
            }
            return bean;
        }
    }

    public List<String> queryWifiSsids() {
        synchronized (SceneDao.class) {
            Cursor cursor = null;
            List<String> names = new ArrayList();
            try {
                // Returns param_1 of every wifi scene; there is no order by and no distinct, so
                // the order is whatever SQLite returns and duplicates are kept.
                cursor = DBManager.getInstance().openDatabase().rawQuery("select param_1 from scene where type = ?;", new String[]{"wifi"});
                while (cursor.moveToNext()) {
                    names.add(cursor.getString(0));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                DBManager.getInstance().closeDatabase();
            }
            return names;
        }
    }
}
