/*
 * Posts a notification for an incoming push and later routes a tap on it to a Facebook page, a web
 * address or an in-app activity. showNotification wraps the push data in a broadcast PendingIntent
 * aimed at PushClickedReceiver; handlePush and openTargetActivity act on push data handed back
 * later. The field pushInfo is shared state: each of the three entry points overwrites it, and
 * every lookup helper (URL, page id, parameters, target class) reads whichever push was stored
 * last, so those helpers only give answers after one of the entry points has run.
 */
package com.torronia.pgapplock.common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.receiver.PushClickedReceiver;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.push.PushNotification;
import com.torronia.push.bean.PushNotificationInfo;
import com.torronia.push.bean.PushParaInfo;
import com.torronia.push.util.BitmapUtils;
import com.torronia.push.util.StringUtils;
import com.torronia.push.util.Utils;

import java.util.Date;
import java.util.List;

public class PushManager {
    /**
     * context and the two icon ids are refreshed on every showNotification call from the
     * PushNotification passed in.
     */
    private Context context;

    //大小图标
    private int launcherIconRes;
    private int smallIconRes;

    /**
     * The last push handled; null until an entry point sets it, and while null the lookup helpers
     * return null.
     */
    private PushNotificationInfo pushInfo;

    /**
     * accountID is both the PendingIntent request code and the notification id, so reusing an id
     * replaces the posted notification. FLAG_CANCEL_CURRENT discards an earlier PendingIntent with
     * the same request code, so a tap always carries the newest push's extras.
     */
    public void showNotification(int accountID, PushNotification pushNotification) {
        context = pushNotification.getContext();
        launcherIconRes = pushNotification.getLauncherIcon();
        smallIconRes = pushNotification.getSmallIcon();
        pushInfo = pushNotification.getPushNotificationInfo();

        // The tap goes to PushClickedReceiver, which receives the push object under
        // "push_notification_data" and the click action string under "action_clicked".
        Intent intent = new Intent(PGApp.getAppContext(), PushClickedReceiver.class);
        intent.putExtra("push_notification_data", pushInfo);
        intent.putExtra("action_clicked", "com.torronia.screenlocker.action.notification.clicked");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, accountID, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // The launcher icon drawable is turned into a bitmap because the large icon is set as a
        // Bitmap.
        Drawable drawable = ContextCompat.getDrawable(context, launcherIconRes);
        Bitmap largeIconBitmap = BitmapUtils.drawableToBitmap(drawable);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // From Android O a notification needs a channel; calling createNotificationChannel again
        // with the existing id "notification" does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("notification",
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The channel id here must match the one created above.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notification");
        builder.setContentTitle(pushInfo.getTitle())
                .setContentText(pushInfo.getBody())
                .setAutoCancel(true)
                .setSound(alarmSound)
                .setContentIntent(pendingIntent);

        NotificationCompat.BigPictureStyle pictureStyle = new NotificationCompat.BigPictureStyle();
        //先设置小图标
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(smallIconRes);
            builder.setLargeIcon(largeIconBitmap);
        } else {
            builder.setSmallIcon(smallIconRes);
        }

        //如果版本大于等于4.1，且大图可以加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The expanded big-picture layout is used only when the push carries a bitmap that has
            // not been recycled; otherwise the plain title and body remain.
            if (pushInfo.getBitmap() != null && !pushInfo.getBitmap().isRecycled()) {
                pictureStyle.bigPicture(pushInfo.getBitmap());
                pictureStyle.setBigContentTitle(pushInfo.getTitle());
                pictureStyle.setSummaryText(pushInfo.getBody());
                builder.setStyle(pictureStyle);
            }
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(accountID, builder.build());
    }

    /**
     * The id comes from the clock, so pushes that arrive at different times usually get different
     * ids and stack rather than replace each other.
     */
    public void showNewNotification(PushNotification pushNotification) {
        int accountID = generateNotificationId();
        showNotification(accountID, pushNotification);
    }

    /**
     * The push name picks the action after trimming and lower-casing: " Web " becomes "web" and
     * opens the "url" parameter, "facebook" opens the "fb_page" page with the URL as a fallback
     * argument. An empty or null name becomes "app", which falls to the default branch, where that
     * same name is used as a class name.
     */
    public void handlePush(Context context, PushNotificationInfo pushNotificationInfo) {
        pushInfo = pushNotificationInfo;

        String displayName = getDisplayName(pushNotificationInfo);
        switch (displayName.toLowerCase().trim()) {
            case "facebook":
                context.startActivity(Utils.getOpenFacebookIntent(context, getFbPageId(), getUrl()));
                break;
            case "web":
                Utils.openUrl(getUrl(), context);
                break;
            default:
                openTargetActivity(context, pushNotificationInfo);
                break;
        }
    }

    /**
     * buildIntent never returns null, so in practice it is the class lookup that decides: if the
     * push name cannot be loaded as a class, nothing is started.
     */
    public void openTargetActivity(Context context, PushNotificationInfo pushNotificationInfo) {
        pushInfo = pushNotificationInfo;

        //获取配置Intent
        Intent intent = buildIntent(context);

        //获取class
        Class<?> targetClass = findTargetClass(context);

        //Go to Target Activity.
        if (intent != null && targetClass != null) {
            startActivityWithBackStack(context, intent, targetClass);
        }
    }

    /**
     * Falls back to "app" when the push has no name.
     */
    private String getDisplayName(PushNotificationInfo pushNotificationInfo) {
        String result = "app";
        if (!StringUtils.isEmptyOrNull(pushNotificationInfo.getName())) {
            result = pushNotificationInfo.getName();
        }
        return result;
    }

    /**
     * Value of the "url" push parameter, or null when it is absent.
     */
    public String getUrl() {
        return getParamValue("url");
    }

    /**
     * Value of the "fb_page" push parameter, or null when it is absent.
     */
    public String getFbPageId() {
        return getParamValue("fb_page");
    }

    /**
     * TaskStackBuilder adds the parent activities declared for parentTargetClass and then the
     * target on top, so Back leads through the parents rather than out of the app. Any exception
     * here, for example a class the manifest does not know, is printed and the launch is dropped.
     */
    private void startActivityWithBackStack(Context context,
                                            Intent targetIntent,
                                            Class<?> parentTargetClass) {
        try {
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
            taskStackBuilder.addParentStack(parentTargetClass);

            taskStackBuilder.addNextIntent(targetIntent);
            taskStackBuilder.startActivities();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an intent with no component when the class cannot be found. Each push parameter
     * becomes an extra under its own key.
     */
    private Intent buildIntent(Context context) {
        Intent intent = new Intent();

        Class<?> targetClass = findTargetClass(context);
        if (targetClass != null) {
            intent.setClass(context, targetClass);

            List<PushParaInfo> paraInfos = getParaInfos();
            if (paraInfos != null && paraInfos.size() > 0) {
                for (PushParaInfo info : paraInfos) {
                    String value = info.getValue();

                    // Numeric strings that fit an int become int extras and others String extras,
                    // so "42" must be read with getIntExtra. A repeated key keeps the last value.
                    if (!StringUtils.isEmptyOrNull(value) && StringUtils.isNumeric(value)) {
                        try {
                            int val = Integer.parseInt(value);
                            intent.putExtra(info.getKey(), val);
                        } catch (NumberFormatException e) {
                            intent.putExtra(info.getKey(), value);
                        }
                    } else {
                        intent.putExtra(info.getKey(), value);
                    }
                }
            }
        }

        return intent;
    }

    /**
     * The push name is appended straight to the package name, so it must begin with a dot:
     * ".ui.MainActivity" gives "com.torronia.pgapplock.ui.MainActivity". Returns null for an empty
     * name or on any load failure.
     */
    private Class findTargetClass(Context context) {
        Class<?> result = null;

        try {
            if (!StringUtils.isEmptyOrNull(getTargetClassName())) {
                result = Class.forName(context.getPackageName() + getTargetClassName());
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * The same name field that handlePush uses to choose an action also serves as the relative
     * class name.
     */
    private String getTargetClassName() {
        if (pushInfo != null) {
            return pushInfo.getName();
        }

        return null;
    }

    private List<PushParaInfo> getParaInfos() {
        if (pushInfo != null) {
            return pushInfo.getPushParaInfos();
        }

        return null;
    }

    /**
     * Case-sensitive key match where the first matching entry wins, whereas buildIntent keeps the
     * last value for a repeated key.
     */
    private String getParamValue(String key) {
        List<PushParaInfo> paraInfos = getParaInfos();

        if (paraInfos != null && paraInfos.size() > 0) {
            for (PushParaInfo info : paraInfos) {
                if (info.getKey().equals(key)) {
                    return info.getValue();
                }
            }
        }

        return null;
    }

    /**
     * Keeps the last five digits of the epoch milliseconds, so ids range from 0 to 99999; a time
     * ending in 12345 gives 12345, one ending in 00042 gives 42. Ids therefore repeat every 100
     * seconds.
     */
    private int generateNotificationId() {
        Date date = new Date();
        String formatter = String.valueOf(date.getTime());
        String dateFormat = formatter.substring(formatter.length() - 5);
        return Integer.valueOf(dateFormat);
    }
}
