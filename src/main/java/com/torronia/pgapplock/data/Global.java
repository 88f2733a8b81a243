package com.torronia.pgapplock.data;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.ui.PGApp;

import java.io.File;

/**
 * The app's folders and paths. Folder fields end with a separator, so callers append file names
 * directly. The folders live in an app folder on the external storage and are made when this
 * class loads; the path methods make their folder again if it was removed.
 */
public class Global {

    /** The app folder on the external storage. */
    private static final String rootDir = makeDir(externalStoragePath() + "/PGAppLock/");

    /** The picture safe; dot folders are skipped by the media scanner. */
    public static final String picDir = makeDir(rootDir + ".pic/");
    public static final String picSafeDir = picDir;

    /** The video safe. */
    public static final String videoDir = makeDir(rootDir + ".video/");

    /** Intruder photos, named as GCommons.getSourcePackageName describes. */
    public static final String intruderDir = makeDir(rootDir + "intruder/");

    /** Wallpapers the user made, named by their WallpaperBean path. */
    public static final String wallpaperDir = makeDir(rootDir + "wallpaper/");

    /** Pictures rendered for sharing. */
    public static final String shareDir = makeDir(rootDir + "share/");

    /** Pictures attached to a feedback; PGNetManager.sendFeedback zips this folder. */
    public static final String feedbackDir = makeDir(rootDir + "feedback/");
    public static final String FEEDBACK_IMG_DIR = feedbackDir;

    /** Log files, inside the feedback folder so that they go out with a feedback. */
    public static final String feedbackLogDir = makeDir(feedbackDir + "log/");

    /** Export file of the smart-lock safe. */
    public static final String smartLockDir = makeDir(rootDir + "smartlock/");

    /** The app's private files and cache folders. */
    public static final String internalDir = makeDir(PGApp.getAppContext().getFilesDir().getAbsolutePath() + "/");
    public static final String cacheDir = makeDir(PGApp.getAppContext().getCacheDir().getAbsolutePath() + "/");

    /** The zip of an intruder photo sent by mail. */
    public static final String intruderCameraZip = internalDir + "intruder_camera.zip";

    /** Default backgrounds of wallpaper and tag items while their pictures load. */
    public static final int[] wallpaperResIds = new int[]{
            R.drawable.wallpaper_default_1,
            R.drawable.wallpaper_default_2,
            R.drawable.wallpaper_default_3,
            R.drawable.wallpaper_default_4,
            R.drawable.wallpaper_default_5
    };

    /** The smart-lock apps, reached through the com.pg.aidl interface. */
    private static final String[] SMART_LOCKER_PACKAGES = new String[]{"com.pg.smartlocker", "com.lockly.smartlock"};
    private static final String SMART_LOCKER_ACTION = "com.pg.aidl.smartlocker";

    /** Only this app holds it (signature level): before Android 13 it keeps the app's own broadcasts to the app. */
    public static final String RECEIVER_PERMISSION = "com.torronia.pgapplock.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";

    private static String makeDir(String path) {
        new File(path).mkdirs();
        return path;
    }

    /**
     * The root of the external storage, without a trailing separator.
     */
    public static String externalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getSdcardPath() {
        return externalStoragePath();
    }

    public static String getRootPath() {
        return externalStoragePath();
    }

    public static String getBackupDir() {
        return externalStoragePath();
    }

    /**
     * The stored copy of a picture in the safe, by its file name (the id of its PicSafeBean).
     */
    public static String picPath(String fileName) {
        return makeDir(picDir) + fileName;
    }

    /**
     * The stored copy of a video in the safe, by its file name (the id of its VideoSafeBean).
     */
    public static String videoPath(String fileName) {
        return makeDir(videoDir) + fileName;
    }

    public static String getSafeFilePath(String fileName) {
        return videoPath(fileName);
    }

    /**
     * The thumbnail of a stored video is taken from the video file itself.
     */
    public static String getVideoSafeThumbPath(String fileName) {
        return videoPath(fileName);
    }

    /**
     * True when a smart-lock app is installed at a version that answers the com.pg.aidl interface,
     * i.e. it has a service for the action com.pg.aidl.smartlocker.
     */
    public static boolean isSmartLockerVersionSupported() {
        Context context = PGApp.getAppContext();
        PackageManager pm = context.getPackageManager();
        for (String packageName : SMART_LOCKER_PACKAGES) {
            Intent intent = new Intent(SMART_LOCKER_ACTION);
            intent.setPackage(packageName);
            if (!pm.queryIntentServices(intent, 0).isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
