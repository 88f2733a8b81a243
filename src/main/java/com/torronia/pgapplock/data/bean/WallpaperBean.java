/*
 * Every field has a setter and none is checked, so a bean can be partly filled. The empty
 * constructor suits filling from a row column by column; the two-argument one sets only the
 * picture path and a drawable id.
 */
package com.torronia.pgapplock.data.bean;

import java.io.Serializable;

/**
 * A saved wallpaper: a row of the wallpaper table (WallpaperDao maps the columns). The picture is
 * Global.wallpaperDir + path.
 */
public class WallpaperBean implements Serializable {
    /**
     * A file name relative to Global.wallpaperDir, which already ends with a separator, so path
     * "a.jpg" gives the folder followed directly by "a.jpg".
     */
    private String path;
    private String title;
    /**
     * A drawable id; 0 until set.
     */
    private int resId;
    private int type;
    private String thumbUrl;
    private String author;
    /**
     * Width and height stay 0 when nothing sets them.
     */
    private int width;
    private int height;
    private String category;
    private String description;

    public WallpaperBean() {
    }

    /**
     * Every other field keeps its default, null for the strings and 0 for the numbers.
     */
    public WallpaperBean(String path, int resId) {
        this.path = path;
        this.resId = resId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
