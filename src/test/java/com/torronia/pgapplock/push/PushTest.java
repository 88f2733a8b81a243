/*
 * Delivers pushes as package-limited broadcasts carrying PushNotificationInfo, then checks
 * filtering and taps. A push for another locale, or one whose end time has passed, starts no
 * service. A matching push starts JobService, which the test runs itself until one notification
 * with a picture is posted. Sending that notification's content intent starts MainActivity. A
 * broadcast to PushClickedReceiver with an fb_page parameter opens the page URL with a view
 * intent.
 */
package com.torronia.pgapplock.push;

import static com.torronia.pgapplock.start.StartPath.app;
import static com.torronia.pgapplock.start.StartPath.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.torronia.pgapplock.controller.language.LanguageManager;
import com.torronia.pgapplock.receiver.PushClickedReceiver;
import com.torronia.pgapplock.service.JobService;
import com.torronia.pgapplock.ui.activity.MainActivity;
import com.torronia.push.Contacts;
import com.torronia.push.bean.PushNotificationInfo;
import com.torronia.push.bean.PushParaInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import stubs.server.Servers;

/**
 * A push for this device posts a notification with its picture; one for another locale or
 * past its end time posts nothing; tapping opens the named screen, and a Facebook push the page.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void targetedPushIsShownAndTapOpensItsScreen() throws Exception {
        // The picture comes from the shared wallpaper server, so the notification has an image to
        // load.
        String picture = Servers.shared().wallpaper.getUrl() + "img/wp/wp101.png";
        long now = System.currentTimeMillis();
        // Pushes given this tag count as aimed at the device; "XX" stands for some other locale.
        String locale = LanguageManager.getLocaleTag();
        NotificationManager notifications = app().getSystemService(NotificationManager.class);
        // The services the app's start asked for (DailyService) are not this test's.
        while (shadowOf(app()).getNextStartedService() != null) {
        }

        // Ends an hour from now, so only the locale rules this push out.
        push(info("Other", picture, ".ui.activity.MainActivity", "XX", now + 3600_000));
        // Right locale, but ended a second ago.
        push(info("Expired", picture, ".ui.activity.MainActivity", locale, now - 1000));
        // Neither rejected push started a service.
        assertNull(shadowOf(app()).getNextStartedService());

        push(info("News", picture, ".ui.activity.MainActivity", locale, now + 3600_000));
        Intent job = shadowOf(app()).getNextStartedService();
        assertEquals(JobService.class.getName(), job.getComponent().getClassName());
        // Robolectric does not run started services by itself, so the service is built and given
        // the captured intent.
        Robolectric.buildService(JobService.class, job).create().startCommand(0, 1);
        // The notification is posted asynchronously, so the test polls for it.
        waitUntil(() -> shadowOf(notifications).size() == 1);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("News", shown.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(shown.extras.get(Notification.EXTRA_PICTURE));

        // Sending the pending intent and then idling runs the tap handling.
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        // Type 1 with the name "facebook" and an fb_page parameter marks a page-opening push; the
        // arguments follow the same order as in info() below.
        PushNotificationInfo facebook = new PushNotificationInfo("Like us", "", "", 1, "facebook",
                Collections.singletonList(new PushParaInfo("fb_page", "pgapplock")), locale, 0, 0, 0, 0);
        // An explicit intent to the receiver, carrying the click action extra and the push data.
        app().sendBroadcast(new Intent(app(), PushClickedReceiver.class)
                .putExtra("action_clicked", "com.torronia.screenlocker.action.notification.clicked")
                .putExtra(Contacts.PUSH_NOTIFICATION_DATA, facebook));
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The page URL ends with the fb_page value.
        assertEquals("https://www.facebook.com/pgapplock", page.getDataString());
    }

    /**
     * Builds a type 0 push with a fixed body, the given picture, screen name, locale and end time;
     * the other numeric fields stay 0.
     */
    private static PushNotificationInfo info(String title, String picture, String name, String locale, long end) {
        return new PushNotificationInfo(title, "Body", picture, 0, name, Collections.<PushParaInfo>emptyList(),
                locale, 0, 0, 0, end);
    }

    /**
     * Limits the broadcast to this package, then idles so the receivers run before the caller
     * checks.
     */
    private static void push(PushNotificationInfo info) {
        app().sendBroadcast(new Intent(Contacts.ACTION_NOTIFICATION).setPackage(app().getPackageName())
                .putExtra(Contacts.PUSH_NOTIFICATION_DATA, info));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
