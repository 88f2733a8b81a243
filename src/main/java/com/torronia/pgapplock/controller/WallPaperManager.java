package com.torronia.pgapplock.controller;

import android.text.TextUtils;

import com.torronia.pgapplock.data.Global;
import com.torronia.pgapplock.data.bean.WallpaperBean;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.ui.PGApp;

/**
 * The lock screens' wallpaper: the saved wallpaper whose path AppLockConfig.getWallpaperId() holds,
 * or the first default background while none is chosen.
 */
public class WallPaperManager {

    private WallPaperManager() {
    }

    private static class Instance {
        private static final WallPaperManager instance = new WallPaperManager();
    }

    public static WallPaperManager getInstance() {
        return Instance.instance;
    }

    /**
     * What the lock screens load as their background (a file path or a resource URI).
     */
    public String getWallpaperPath() {
        String wallpaperId = AppLockConfig.getWallpaperId();
        if (TextUtils.isEmpty(wallpaperId)) {
            return "android.resource://" + PGApp.getAppContext().getPackageName() + "/" + Global.wallpaperResIds[0];
        }
        return Global.wallpaperDir + wallpaperId;
    }

    public String getWallpaper() {
        return getWallpaperPath();
    }

    /**
     * Makes the bean the lock wallpaper. The new set date is the signature the backgrounds load
     * with, so they load the new picture even when the path stays the same.
     */
    public void applyWallpaper(WallpaperBean wallpaper) {
        AppLockConfig.setWallpaperId(wallpaper.getPath());
        AppLockConfig.setWallpaperSetDate(String.valueOf(System.currentTimeMillis()));
    }
}
