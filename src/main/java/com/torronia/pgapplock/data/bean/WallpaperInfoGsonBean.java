package com.torronia.pgapplock.data.bean;

import java.io.Serializable;

/**
 * One wallpaper of the wallpaper server (an entry of getlst/getlstbytag, the answer of wpdetails).
 * The picture is path + name, its thumbnail thumbPath + name.
 */
public class WallpaperInfoGsonBean implements Serializable {
    private int id;
    private String name;
    private String path;
    private String thumbPath;
    private int likeCnt;
    private int viewCnt;
    private String updatedDate;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public int getLikeCnt() {
        return likeCnt;
    }

    public void setLikeCnt(int likeCnt) {
        this.likeCnt = likeCnt;
    }

    public int getViewCnt() {
        return viewCnt;
    }

    public void setViewCnt(int viewCnt) {
        this.viewCnt = viewCnt;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }
}
