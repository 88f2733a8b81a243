/*
 * Push message and parameter data that travels between components as a Parcelable. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, and the parameter list
 * is written through PushParaInfo's own parcelling. The downloaded bitmap is held only in memory,
 * so a copy rebuilt from a parcel has no bitmap until setBitmap is called again.
 */
package com.torronia.push.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A push message as the push broadcast carries it: the notification's title, body and picture
 * url, the target name ("facebook", "web" or an activity name such as ".ui.activity.MainActivity")
 * with its parameters, and the limits it is meant for (versions minv..maxv, GMT times bt..et in
 * milliseconds, locale; 0 or empty is open). The bitmap is the downloaded picture; it is not
 * parcelled.
 */
public class PushNotificationInfo implements Parcelable {

    private String title;
    private String body;
    private String url;
    /**
     * 1: shown without a picture.
     */
    private int type;
    private String name;
    private List<PushParaInfo> pushParaInfos;
    private String locale;
    private int minv;
    private int maxv;
    private long bt;
    private long et;
    /**
     * Not written by writeToParcel, so it is null in any copy read from a parcel.
     */
    private Bitmap bitmap;

    public PushNotificationInfo(String title, String body, String url, int type, String name, List<PushParaInfo> pushParaInfos,
                                String locale, int minv, int maxv, long bt, long et) {
        this.title = title;
        this.body = body;
        this.url = url;
        this.type = type;
        this.name = name;
        this.pushParaInfos = pushParaInfos;
        this.locale = locale;
        this.minv = minv;
        this.maxv = maxv;
        this.bt = bt;
        this.et = et;
    }

    /**
     * The reads must mirror writeToParcel field by field; adding, removing or reordering a field
     * in one without the other misreads every field after it.
     */
    protected PushNotificationInfo(Parcel in) {
        title = in.readString();
        body = in.readString();
        url = in.readString();
        type = in.readInt();
        name = in.readString();
        // readTypedList fills an existing list, so a new one is created and each element is
        // rebuilt through PushParaInfo.CREATOR.
        pushParaInfos = new ArrayList<>();
        in.readTypedList(pushParaInfos, PushParaInfo.CREATOR);
        locale = in.readString();
        minv = in.readInt();
        maxv = in.readInt();
        bt = in.readLong();
        et = in.readLong();
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public List<PushParaInfo> getPushParaInfos() {
        return pushParaInfos;
    }

    public String getLocale() {
        return locale;
    }

    public int getMinv() {
        return minv;
    }

    public int getMaxv() {
        return maxv;
    }

    public long getBt() {
        return bt;
    }

    public long getEt() {
        return et;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Set after the picture has been downloaded; this changes only this instance.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(body);
        dest.writeString(url);
        dest.writeInt(type);
        dest.writeString(name);
        // Each parameter is written by its own writeToParcel, so its layout is whatever
        // PushParaInfo writes.
        dest.writeTypedList(pushParaInfos);
        dest.writeString(locale);
        dest.writeInt(minv);
        dest.writeInt(maxv);
        dest.writeLong(bt);
        dest.writeLong(et);
    }

    @Override
    public int describeContents() {
        // No file descriptors are parcelled.
        return 0;
    }

    /**
     * Parcel looks up this static field by name to rebuild the object.
     */
    public static final Creator<PushNotificationInfo> CREATOR = new Creator<PushNotificationInfo>() {
        @Override
        public PushNotificationInfo createFromParcel(Parcel in) {
            return new PushNotificationInfo(in);
        }

        @Override
        public PushNotificationInfo[] newArray(int size) {
            return new PushNotificationInfo[size];
        }
    };
}
