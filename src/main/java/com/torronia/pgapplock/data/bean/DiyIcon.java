package com.torronia.pgapplock.data.bean;

/**
 * A launcher icon the user can choose: its id, name, image resource and the component it enables.
 */
public class DiyIcon {
    private int iconId;
    private String iconName;
    private int iconType;
    private String iconPath;
    private boolean selected;

    public DiyIcon(int iconId, String iconName, int iconType, String iconPath) {
        this.iconId = iconId;
        this.iconName = iconName;
        this.iconType = iconType;
        this.iconPath = iconPath;
    }

    public int getIconId() {
        return iconId;
    }

    public String getIconName() {
        return iconName;
    }

    public int getIconType() {
        return iconType;
    }

    public String getIconPath() {
        return iconPath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
