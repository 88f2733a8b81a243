package com.torronia.pgapplock.data.bean;

import java.io.Serializable;

/**
 * A picture of the gallery: its display name and its file path. Passed in intents, so two copies
 * of one picture are equal by path.
 */
public class PicBean implements Serializable {
    private String name;
    private String path;

    public PicBean(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    /** The pager title: the picture's name. */
    public String getTitle() {
        return getName();
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PicBean)) return false;
        PicBean other = (PicBean) o;
        return path == null ? other.path == null : path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
