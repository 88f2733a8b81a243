/*
 * Like PicFolderBean but for videos: the list is kept by reference, not copied, and there are no
 * setters.
 */
package com.torronia.pgapplock.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A gallery folder (by its directory name) with its videos.
 */
public class VideoFolderBean implements Serializable {
    private String folderName;
    private List<VideoBean> videos;

    public VideoFolderBean(String folderName, List<VideoBean> videos) {
        this.folderName = folderName;
        this.videos = videos;
    }

    public String getFolderName() {
        return folderName;
    }

    public List<VideoBean> getVideos() {
        return videos;
    }
}
