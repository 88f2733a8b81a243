/*
 * Read-only result holding a wallpaper's TagGsonBean list and its like and view counts; it has no
 * setters and no constructor logic.
 */
package com.torronia.pgapplock.data.bean;

import java.util.List;

/**
 * A wallpaper's tags and counts (getinfo).
 */
public class WallpaperInfoTagGsonBean {
    private List<TagGsonBean> tl;
    private int likeCnt;
    private int viewCnt;

    public List<TagGsonBean> getTl() {
        return tl;
    }

    public int getLikeCnt() {
        return likeCnt;
    }

    public int getViewCnt() {
        return viewCnt;
    }
}
