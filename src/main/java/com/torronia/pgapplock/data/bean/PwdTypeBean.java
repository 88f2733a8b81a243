package com.torronia.pgapplock.data.bean;

/**
 * One password keyboard choice: a name, its picture and the keyboard type stored with the
 * password (0 PIN, 1 PG PIN, 2 pattern).
 */
public class PwdTypeBean {
    private String name;
    private int iconResId;
    private int type;

    public PwdTypeBean(String name, int iconResId, int type) {
        this.name = name;
        this.iconResId = iconResId;
        this.type = type;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getType() {
        return type;
    }
}
