package com.torronia.pgapplock.data.bean;

/**
 * One folder of the video vault as VideoSafeDao.loadFolders fills it: folderName holds the id
 * (the hidden file shown as cover), coverPath the gallery folder name, and videoCount the number
 * of videos in it.
 */
public class VideoSafeFolderBean {
    private String folderName;
    private String folderPath;
    private String coverPath;
    private String thumbPath;
    private int videoCount;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }
}
