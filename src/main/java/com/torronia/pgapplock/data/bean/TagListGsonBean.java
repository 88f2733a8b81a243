package com.torronia.pgapplock.data.bean;

import java.util.List;

/**
 * The tag list (gettdlst).
 */
public class TagListGsonBean {
    /**
     * Stays null when nothing sets it, so getTl can return null.
     */
    private List<TagGsonBean> tl;

    public List<TagGsonBean> getTl() {
        return tl;
    }
}
