/*
 * Holds string constants shared by the push code: short type labels, two data keys and three
 * action names under the package's own prefix.
 */
package com.torronia.push;

public class Contacts {
    public static final String URL = "url";
    public static final String APP = "app";
    public static final String FACEBOOK = "facebook";
    public static final String WEB = "web";
    public static final String FB_PAGE = "fb_page";

    /**
     * Key names for a notification's data and for its token.
     */
    public static final String PUSH_NOTIFICATION_DATA = "push_notification_data";
    public static final String PUSH_NOTIFICATION_TOKEN = "push_notification_token";

    public static final String ACTION_NOTIFICATION = "com.torronia.push.action.notification.data";
    public static final String ACTION_NOTIFICATION_TOKEN = "com.torronia.push.action.notification.token";
    public static final String ACTION_NOTIFICATION_CLICKED = "com.torronia.push.action.notification.clicked";
}
