package com.torronia.pgapplock.data.bean;

/**
 * One folder of the video vault as VideoSafeDao.loadFolders fills it: coverId is the id of the
 * hidden file shown as cover (coverName and coverSrcPath are that video's name and original path),
 * folderName the gallery folder name, and videoCount the number of videos in it.
 */
public class VideoSafeFolderBean {
    private String coverId;
    private String coverName;
    private String folderName;
    private String coverSrcPath;
    private int videoCount;

    public String getCoverId() {
        return coverId;
    }

    public void setCoverId(String coverId) {
        this.coverId = coverId;
    }

    public void setCoverName(String coverName) {
        this.coverName = coverName;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setCoverSrcPath(String coverSrcPath) {
        this.coverSrcPath = coverSrcPath;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }
}
