package com.torronia.pgapplock.data.bean;

/**
 * One folder of the picture vault as PicSafeDao.queryFolders fills it, the same way as
 * VideoSafeFolderBean: folderName holds the id (the hidden file shown as cover), coverPath the
 * gallery folder name, and picCount the number of pictures in it.
 */
public class PicSafeFolderBean {
    private String folderName;
    private String name;
    private String coverPath;
    private String srcPath;
    private int picCount;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }

    public int getPicCount() {
        return picCount;
    }

    public void setPicCount(int picCount) {
        this.picCount = picCount;
    }
}
