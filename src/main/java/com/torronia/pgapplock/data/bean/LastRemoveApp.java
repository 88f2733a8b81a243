/*
 * An immutable pair: both fields are set only by the constructor and nothing can change them
 * afterwards.
 */
package com.torronia.pgapplock.data.bean;

/**
 * The package removed last and when (System.currentTimeMillis()).
 */
public class LastRemoveApp {
    private String packageName;
    private long removeTime;

    public LastRemoveApp(String packageName, long removeTime) {
        this.packageName = packageName;
        this.removeTime = removeTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getRemoveTime() {
        return removeTime;
    }
}
