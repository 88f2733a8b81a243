/*
 * Has only getters, so the fields can only be filled by reflection, such as a JSON parser; new
 * TagGsonBean() gives id 0 and null strings.
 */
package com.torronia.pgapplock.data.bean;

import java.io.Serializable;

/**
 * One wallpaper tag; its picture is url + name.
 */
public class TagGsonBean implements Serializable {
    private int id;
    private String desc;
    private String url;
    private String name;

    public int getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The name is appended straight to url, so url has to end with its separator.
     */
    public String getName() {
        return name;
    }
}
