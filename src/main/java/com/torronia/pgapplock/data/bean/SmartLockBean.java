/*
 * Parceling depends on the order of the fields: writeToParcel writes five strings and then the
 * timestamp, and the Parcel constructor must read them back in that same order. Gson relies on the
 * field names instead, so renaming a field changes the export format but not the parcel.
 */
package com.torronia.pgapplock.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of pg_smart_lock with its code and password decrypted. Handed to ChangeSmartLockActivity
 * as a Parcelable and written with Gson (by these field names) into the export file.
 */
public class SmartLockBean implements Parcelable {

    private String lockId;
    private String uuid;
    private String lockName;
    private String initialCode;
    private String password;
    private long timestamp;

    /**
     * Leaves every string null and the timestamp 0; the setters fill it in afterwards.
     */
    public SmartLockBean() {
    }

    /**
     * The reads mirror writeToParcel one to one; moving or adding a field on one side only would
     * shift values into the wrong fields, for example the password would land in initialCode.
     */
    protected SmartLockBean(Parcel in) {
        lockId = in.readString();
        uuid = in.readString();
        lockName = in.readString();
        initialCode = in.readString();
        password = in.readString();
        timestamp = in.readLong();
    }

    /**
     * Android rebuilds the bean through this static field, which must be named CREATOR; newArray
     * backs typed arrays of the bean.
     */
    public static final Creator<SmartLockBean> CREATOR = new Creator<SmartLockBean>() {
        @Override
        public SmartLockBean createFromParcel(Parcel in) {
            return new SmartLockBean(in);
        }

        @Override
        public SmartLockBean[] newArray(int size) {
            return new SmartLockBean[size];
        }
    };

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getLockName() {
        return lockName;
    }

    public void setLockName(String lockName) {
        this.lockName = lockName;
    }

    public String getInitialCode() {
        return initialCode;
    }

    public void setInitialCode(String initialCode) {
        this.initialCode = initialCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        // 0, because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field has to be written here and read in the Parcel constructor at the same
        // position.
        dest.writeString(lockId);
        dest.writeString(uuid);
        dest.writeString(lockName);
        dest.writeString(initialCode);
        dest.writeString(password);
        dest.writeLong(timestamp);
    }
}
