package com.torronia.pgapplock.data.bean;

import android.text.TextUtils;

/**
 * One row of the app lock list: a launcher app, a switch item (Wi-Fi, Bluetooth, incoming call)
 * or a title row. lockMode tells the kind, for example 0 app, 1 Wi-Fi, 2 Bluetooth, 3 incoming
 * call, 7 Settings, 8 title row, 9 safe row. For switch items type holds the icon's drawable id
 * and activityName the description. Two beans are equal when their package names are.
 */
public class AppLockerBean {
    private String appName;
    private String packageName;
    private String activityName;
    private int lockMode;
    private int type;
    private boolean locked;
    private long lockTime;

    public AppLockerBean() {
    }

    public AppLockerBean(String packageName) {
        this.packageName = packageName;
    }

    public AppLockerBean(String appName, int lockMode) {
        this.appName = appName;
        this.lockMode = lockMode;
    }

    public AppLockerBean(String appName, String packageName, String activityName, int lockMode, int type) {
        this.appName = appName;
        this.packageName = packageName;
        this.activityName = activityName;
        this.lockMode = lockMode;
        this.type = type;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public int getLockMode() {
        return lockMode;
    }

    public void setLockMode(int lockMode) {
        this.lockMode = lockMode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public long getLockTime() {
        return lockTime;
    }

    public void setLockTime(long lockTime) {
        this.lockTime = lockTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AppLockerBean)) {
            return false;
        }
        return TextUtils.equals(packageName, ((AppLockerBean) o).packageName);
    }

    @Override
    public int hashCode() {
        return packageName == null ? 0 : packageName.hashCode();
    }
}
