package com.torronia.pgapplock.data.bean;

/**
 * One folder of the picture vault as PicSafeDao.queryFolders fills it, the same way as
 * VideoSafeFolderBean: coverId is the id of the hidden file shown as cover, folderName the gallery
 * folder name, and picCount the number of pictures in it.
 */
public class PicSafeFolderBean {
    private String coverId;
    private String name;
    private String folderName;
    private String srcPath;
    private int picCount;

    public String getCoverId() {
        return coverId;
    }

    public void setCoverId(String coverId) {
        this.coverId = coverId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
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
