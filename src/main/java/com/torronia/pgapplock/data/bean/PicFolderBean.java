/*
 * The list is stored as given, not copied, so later changes the caller makes to it show through
 * getPics.
 */
package com.torronia.pgapplock.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A gallery folder (by its directory name) with its pictures.
 */
public class PicFolderBean implements Serializable {
    private String folderName;
    private List<PicBean> pics;

    public PicFolderBean(String folderName, List<PicBean> pics) {
        this.folderName = folderName;
        this.pics = pics;
    }

    public String getFolderName() {
        return folderName;
    }

    /**
     * Same value as getFolderName.
     */
    public String getName() {
        return getFolderName();
    }

    public List<PicBean> getPics() {
        return pics;
    }
}
