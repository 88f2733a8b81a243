package com.torronia.pgapplock.data.bean;

import java.io.Serializable;

/**
 * A video of the gallery: its display name and its file path.
 */
public class VideoBean implements Serializable {
    private String name;
    private String path;

    public VideoBean(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    /** The thumbnail is taken from the video file itself. */
    public String getThumbPath() {
        return getPath();
    }
}
