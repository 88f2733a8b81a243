/*
 * One test checks push-token registration in two steps. A broadcast with the token action and
 * extra, run by idling the main looper, must store token-42 in AppLockConfig. JobService is then
 * built from the start the app recorded and given a start command. The test polls until the
 * registration flag is set and the fcm server holds token-42 for the device's id.
 */
package com.torronia.pgapplock.server;

import static com.torronia.pgapplock.start.StartPath.app;
import static com.torronia.pgapplock.start.StartPath.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.service.JobService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.Servers;

/** A token broadcast reaches InstanceIDReceiver, and JobService registers it at fcmrepo. */
@RunWith(RobolectricTestRunner.class)
public class TokenRegistrationTest {

    @Test
    public void tokenIsRegistered() throws Exception {
        Servers servers = Servers.shared();
        app().sendBroadcast(new Intent("com.torronia.push.action.notification.token")
                .putExtra("push_notification_token", "token-42"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("token-42", AppLockConfig.getFcmToken());

        // startedService drains the started-service queue until JobService turns up, and fails if
        // it never does. The test creates the service itself and calls onStartCommand with flags 0
        // and start id 1.
        Robolectric.buildService(JobService.class, ServerPath.startedService(JobService.class)).create().startCommand(0, 1);
        waitUntil(AppLockConfig::getFcmTokenRegistration);
        assertEquals("token-42", servers.fcm.token(AppLockConfig.getDeviceUuid()));
    }
}
