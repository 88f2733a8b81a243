package com.torronia.pgapplock.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.torronia.pgapplock.R;

/**
 * Keeps the app's long-running services at foreground priority. promoteToForeground puts a
 * service in the foreground with the app's notification (id 1220); this service, once started,
 * puts itself there with the same notification, so one notification stands for all of them.
 */
public class PriorityService extends Service {

    private static final int NOTIFICATION_ID = 1220;
    private static final String CHANNEL_ID = "priority";

    public static void promoteToForeground(Service service) {
        service.startForeground(NOTIFICATION_ID, buildNotification(service));
    }

    private static Notification buildNotification(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN));
        }
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setOngoing(true)
                .build();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        promoteToForeground(this);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
