package com.torronia.push.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class Utils {

    /**
     * Opens the page in the Facebook app when it is installed, otherwise the url (or the page on
     * facebook.com when there is no url) in a browser.
     */
    public static Intent getOpenFacebookIntent(Context context, String fbPageId, String url) {
        Uri uri;
        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            uri = Uri.parse("fb://page/" + fbPageId);
        } catch (Exception e) {
            uri = Uri.parse(url != null ? url : "https://www.facebook.com/" + fbPageId);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Opens the url in a browser; nothing happens when no app can show it.
     */
    public static void openUrl(String url, Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the system's details screen of this app, where permissions are granted by hand.
     */
    public static void goToAppSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
