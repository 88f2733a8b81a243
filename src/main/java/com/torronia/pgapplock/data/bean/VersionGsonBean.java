package com.torronia.pgapplock.data.bean;

/**
 * The latest version the server holds (syspara, para=latest_ver): its version code and name and
 * its release notes, whose lines are joined by "#|#".
 */
public class VersionGsonBean {
    private int verCode;
    private String verName;
    private String longDesc;

    public int getVerCode() {
        return verCode;
    }

    public String getVerName() {
        return verName;
    }

    public String getLongDesc() {
        return longDesc;
    }
}
