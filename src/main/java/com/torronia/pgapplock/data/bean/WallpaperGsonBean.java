/*
 * Read-only page of a wallpaper list: the current page number, the total page count and that
 * page's WallpaperInfoGsonBean entries; it has no setters.
 */
package com.torronia.pgapplock.data.bean;

import java.util.List;

/**
 * One page of wallpapers (getlst, getlstbytag).
 */
public class WallpaperGsonBean {
    private int curPage;
    private int totalPages;
    private List<WallpaperInfoGsonBean> wpList;

    public int getCurPage() {
        return curPage;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public List<WallpaperInfoGsonBean> getWpList() {
        return wpList;
    }
}
