package com.pg.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A lock as the smart-lock app hands it over through ISmartLockManager: its id, initial code,
 * name and password, in that parcel order.
 */
public class SmartLock implements Parcelable {

    private String id;
    private String initialCode;
    private String name;
    private String password;

    public SmartLock(String id, String initialCode, String name, String password) {
        this.id = id;
        this.initialCode = initialCode;
        this.name = name;
        this.password = password;
    }

    protected SmartLock(Parcel in) {
        id = in.readString();
        initialCode = in.readString();
        name = in.readString();
        password = in.readString();
    }

    public static final Creator<SmartLock> CREATOR = new Creator<SmartLock>() {
        @Override
        public SmartLock createFromParcel(Parcel in) {
            return new SmartLock(in);
        }

        @Override
        public SmartLock[] newArray(int size) {
            return new SmartLock[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getInitialCode() {
        return initialCode;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(initialCode);
        dest.writeString(name);
        dest.writeString(password);
    }
}
