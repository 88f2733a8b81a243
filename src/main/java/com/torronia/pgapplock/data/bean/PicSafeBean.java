package com.torronia.pgapplock.data.bean;

import java.io.Serializable;

/**
 * A row of pic_safe: id is the name of the hidden copy in the vault folder, name the original
 * display name, folderName the gallery folder it came from and srcPath the path it is restored to.
 * Equal by id, since the preview screens find and remove deserialized copies.
 */
public class PicSafeBean implements Serializable {
    private String id;
    private String name;
    private String folderName;
    private String srcPath;

    public PicSafeBean() {
    }

    public PicSafeBean(String id, String name, String folderName, String srcPath) {
        this.id = id;
        this.name = name;
        this.folderName = folderName;
        this.srcPath = srcPath;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The file name of the hidden copy, which is the id. */
    public String getFileName() {
        return getId();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return getName();
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }

    /** The original path, which is srcPath. */
    public String getOriginalPath() {
        return getSrcPath();
    }

    public String getPath() {
        return getSrcPath();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PicSafeBean)) return false;
        PicSafeBean other = (PicSafeBean) o;
        return id == null ? other.id == null : id.equals(other.id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
