/*
 * A single key and value pair that is parcelled as two strings, key first, and is rebuilt through
 * CREATOR when PushNotificationInfo reads its typed list.
 */
package com.torronia.push.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One key/value parameter of a push: "url", "fb_page", or an extra for the activity it opens.
 */
public class PushParaInfo implements Parcelable {

    private String key;
    private String value;

    public PushParaInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Reads key then value, the same order writeToParcel writes them.
     */
    protected PushParaInfo(Parcel in) {
        key = in.readString();
        value = in.readString();
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by PushNotificationInfo's readTypedList to rebuild each parameter.
     */
    public static final Creator<PushParaInfo> CREATOR = new Creator<PushParaInfo>() {
        @Override
        public PushParaInfo createFromParcel(Parcel in) {
            return new PushParaInfo(in);
        }

        @Override
        public PushParaInfo[] newArray(int size) {
            return new PushParaInfo[size];
        }
    };
}
