/*
 * Carries the settings for one push notification, filled in through a nested Builder. The Builder
 * takes a Context up front and collects a launcher icon, a small icon and a PushNotificationInfo
 * through chained setters. build() then copies these values into a PushNotification, which exposes
 * them through getters only.
 */
package com.torronia.push;

import android.content.Context;

import com.torronia.push.bean.PushNotificationInfo;

public class PushNotification {

    private Context mContext;
    private int mLauncherIcon;
    private int mSmallIcon;
    private PushNotificationInfo mPushNotificationInfo;

    /**
     * Reads each value through the builder's getters, so later changes to the builder do not reach
     * this object; anything never set arrives as 0 or null.
     */
    public PushNotification(Builder builder) {
        this.mContext = builder.getContext();
        this.mLauncherIcon = builder.getLauncherIcon();
        this.mSmallIcon = builder.getSmallIcon();
        this.mPushNotificationInfo = builder.getPushNotificationInfo();
    }

    public Context getContext() {
        return mContext;
    }

    public int getLauncherIcon() {
        return mLauncherIcon;
    }

    public int getSmallIcon() {
        return mSmallIcon;
    }

    public PushNotificationInfo getPushNotificationInfo() {
        return mPushNotificationInfo;
    }

    public static class Builder {
        private Context mContext;
        private int mLauncherIcon;
        private int mSmallIcon;
        private PushNotificationInfo mPushNotificationInfo;

        /**
         * Only the Context is required here; both icon ids stay 0 and the info stays null until
         * set.
         */
        public Builder(Context context) {
            this.mContext = context;
        }

        /**
         * Returns the same builder so calls chain, as in new
         * Builder(ctx).setSmallIcon(id).build().
         */
        public Builder setLauncherIcon(int launcherIcon) {
            mLauncherIcon = launcherIcon;
            return this;
        }

        public Builder setSmallIcon(int smallIcon) {
            mSmallIcon = smallIcon;
            return this;
        }

        public Builder setPushNotificationInfo(PushNotificationInfo pushNotificationInfo) {
            mPushNotificationInfo = pushNotificationInfo;
            return this;
        }

        public Context getContext() {
            return mContext;
        }

        public int getLauncherIcon() {
            return mLauncherIcon;
        }

        public int getSmallIcon() {
            return mSmallIcon;
        }

        public PushNotificationInfo getPushNotificationInfo() {
            return mPushNotificationInfo;
        }

        /**
         * Each call makes a new object from the builder's current values, so one builder can
         * produce several.
         */
        public PushNotification build() {
            return new PushNotification(this);
        }
    }
}
