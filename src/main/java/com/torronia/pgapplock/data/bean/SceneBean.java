/*
 * A plain holder for one scene row: every field has a getter and a setter with no checks, so
 * values, including the flags, are kept exactly as given. Being Serializable, the whole row, null
 * fields included, goes through Java serialization.
 */
package com.torronia.pgapplock.data.bean;

import java.io.Serializable;

/**
 * A row of the scene table: its type ("wifi"), title, two parameters and the in/out flags.
 */
public class SceneBean implements Serializable {
    /**
     * Stays 0 until setId is called.
     */
    private long id;
    private String type;
    private String title;
    private String param1;
    private String param2;
    /**
     * The flags are ints, not booleans, and nothing here limits their range.
     */
    private int inFlag;
    private int outFlag;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getParam1() {
        return param1;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public String getParam2() {
        return param2;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public int getInFlag() {
        return inFlag;
    }

    public void setInFlag(int inFlag) {
        this.inFlag = inFlag;
    }

    public int getOutFlag() {
        return outFlag;
    }

    public void setOutFlag(int outFlag) {
        this.outFlag = outFlag;
    }
}
