/*
 * Stores and reads video records in the video_safe table through the database that
 * VideoSafeDBManager hands out. Every method locks on the VideoSafeDao class, opens the database,
 * runs one statement and calls closeDatabase in a finally block, so each open is paired with a
 * close even when the statement throws. Failures are printed and swallowed: writes report them as
 * false, and reads return whatever rows were gathered before the error. Unlike the other DAOs it
 * calls no observer notification after a change.
 */
package com.torronia.pgapplock.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torronia.pgapplock.data.bean.VideoSafeBean;
import com.torronia.pgapplock.data.bean.VideoSafeFolderBean;
import com.torronia.pgapplock.data.dao.sd.VideoSafeDBManager;

import java.util.ArrayList;
import java.util.List;

public class VideoSafeDao {

    private static VideoSafeDao instance;

    /**
     * Creates the instance on the first call; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static VideoSafeDao getInstance() {
        if (instance == null) {
            synchronized (VideoSafeDao.class) {
                if (instance == null) {
                    instance = new VideoSafeDao();
                }
            }
        }
        return instance;
    }

    /**
     * Adds one row with the four bean fields bound in column order. It returns true only when
     * execSQL completes without throwing, so any exception, such as a constraint violation, yields
     * false.
     */
    public boolean insertVideo(VideoSafeBean video) {
        // Every method takes this same class lock, so no two calls on this DAO run at once.
        synchronized (VideoSafeDao.class) {
            boolean success = false;

            try {
                VideoSafeDBManager videoSafeDBManager = VideoSafeDBManager.getInstance();
                SQLiteDatabase db = videoSafeDBManager.openDatabase();
                String sql = "insert into video_safe (id, name, folderName, srcPath) values (?, ?, ?, ?);";

                //执行sql语句
                db.execSQL(sql, new String[]{
                        video.getId(),
                        video.getName(),
                        video.getFolderName(),
                        video.getSrcPath()
                });

                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                VideoSafeDBManager.getInstance().closeDatabase();
            }

            return success;
        }
    }

    /**
     * Removes the row whose id equals the bean's id; no other bean field is read. It returns true
     * even when no row matched, because execSQL does not report how many rows it changed.
     */
    public boolean deleteVideo(VideoSafeBean video) {
        synchronized (VideoSafeDao.class) {
            boolean success = false;

            try {
                VideoSafeDBManager videoSafeDBManager = VideoSafeDBManager.getInstance();
                SQLiteDatabase db = videoSafeDBManager.openDatabase();
                String sql = "delete from video_safe where id=?;";

                //执行sql语句
                db.execSQL(sql, new Object[] {video.getId() });
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                VideoSafeDBManager.getInstance().closeDatabase();
            }

            return success;
        }
    }

    /**
     * Returns every stored video in descending id order, copying each row into a new bean by
     * column positions 0 to 3 of the select list.
     */
    public List<VideoSafeBean> loadAll() {
        synchronized (VideoSafeDao.class) {
            List<VideoSafeBean> videos = new ArrayList<VideoSafeBean>();
            Cursor cursor = null;

            try {
                VideoSafeDBManager videoSafeDBManager = VideoSafeDBManager.getInstance();
                cursor = videoSafeDBManager.openDatabase().rawQuery("select id, name, folderName, srcPath from video_safe order by id desc;", null);

                while(cursor.moveToNext()) {
                    VideoSafeBean video = new VideoSafeBean();
                    video.setId(cursor.getString(0));
                    video.setName(cursor.getString(1));
                    video.setFolderName(cursor.getString(2));
                    video.setSrcPath(cursor.getString(3));
                    videos.add(video);
                }

            } catch (Exception e) {
                // The list keeps the rows read before the failure, so the caller may get a partial
                // or empty list instead of an error.
                e.printStackTrace();
            } finally {
                // The cursor stays null if openDatabase or rawQuery threw, hence the check.
                if (cursor != null) {
                    cursor.close();
                }
                VideoSafeDBManager.getInstance().closeDatabase();
            }

            return videos;
        }
    }
    public List<VideoSafeFolderBean> loadFolders() {
        synchronized (VideoSafeDao.class) {
            List<VideoSafeFolderBean> folders = new ArrayList<VideoSafeFolderBean>();
            Cursor cursor = null;

            try {
                VideoSafeDBManager videoSafeDBManager = VideoSafeDBManager.getInstance();
                // Group by folderName collapses each folder's rows into one, and count(id) gives
                // its size. SQLite takes id, name and srcPath from one row of that group, and
                // these become the cover fields. For example, three rows with folderName "Trips"
                // give one bean with videoCount 3 and cover fields from one of the three.
                cursor = videoSafeDBManager.openDatabase().rawQuery("select id, name, folderName, srcPath, count(id) from video_safe group by folderName order by id desc;", null);

                while(cursor.moveToNext()) {
                    VideoSafeFolderBean folder = new VideoSafeFolderBean();
                    folder.setCoverId(cursor.getString(0));
                    folder.setCoverName(cursor.getString(1));
                    folder.setFolderName(cursor.getString(2));
                    folder.setCoverSrcPath(cursor.getString(3));
                    folder.setVideoCount(cursor.getInt(4));
                    folders.add(folder);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                VideoSafeDBManager.getInstance().closeDatabase();
            }

            return folders;
        }
    }

    /**
     * Uses the same row mapping as loadAll but keeps only one folder. folderName is passed as a
     * bound argument, not spliced into the SQL text, and an unknown folder gives an empty list.
     */
    public List<VideoSafeBean> loadByFolder(String folderName) {
        synchronized (VideoSafeDao.class) {
            List<VideoSafeBean> videos = new ArrayList<VideoSafeBean>();
            Cursor cursor = null;

            try {
                VideoSafeDBManager videoSafeDBManager = VideoSafeDBManager.getInstance();
                cursor = videoSafeDBManager.openDatabase().rawQuery("select id, name, folderName, srcPath from video_safe where folderName = ? order by id desc;", new String[]{folderName});

                while(cursor.moveToNext()) {
                    VideoSafeBean video = new VideoSafeBean();
                    video.setId(cursor.getString(0));
                    video.setName(cursor.getString(1));
                    video.setFolderName(cursor.getString(2));
                    video.setSrcPath(cursor.getString(3));
                    videos.add(video);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                VideoSafeDBManager.getInstance().closeDatabase();
            }

            return videos;
        }
    }
}
