/*
 * One test checks that the daily report goes out at most once a day. DailyService is built from
 * the start the app recorded and given a start command, then screen-off broadcasts drive it. The
 * first screen-off must post one drpt request carrying the device id and version 1, and must
 * register the pending token. A second screen-off must add no report. The @After hook resets
 * PGApp.screenOffFlag so the screen-off state does not carry into later tests.
 */
package com.torronia.pgapplock.server;

import static com.torronia.pgapplock.start.StartPath.app;
import static com.torronia.pgapplock.start.StartPath.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.service.DailyService;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.utils.thread.BackgroundThread;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.server.AppApiServer;
import stubs.server.Servers;

/**
 * The app's start starts DailyService; a screen-off sends the daily report (drpt) and
 * retries the pending token registration; a second trigger the same day sends no report.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyReportTest {

    @After
    public void screenOn() {
        PGApp.screenOffFlag = false;
    }

    @Test
    public void reportOncePerDay() throws Exception {
        Servers servers = Servers.shared();
        AppApiServer api = servers.api;
        // The server's log is shared across tests, so counts below are taken relative to this
        // starting size.
        int before = api.received("drpt").size();
        // A token not yet registered, so the same run is expected to register it with the fcm
        // server.
        AppLockConfig.setFcmToken("token-daily");
        Robolectric.buildService(DailyService.class, ServerPath.startedService(DailyService.class)).create().startCommand(0, 1);

        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Polls both conditions: the send time becomes positive once a report is sent, and the
        // registration flag turns true once the token is stored.
        waitUntil(() -> AppLockConfig.getSendDailyDataTime() > 0 && AppLockConfig.getFcmTokenRegistration());
        assertEquals(before + 1, api.received("drpt").size());
        AppApiServer.Received report = api.received("drpt").get(before);
        assertEquals(AppLockConfig.getDeviceUuid(), report.parts.get("deviceId"));
        assertEquals("1", report.parts.get("ver"));
        assertEquals("token-daily", servers.fcm.token(AppLockConfig.getDeviceUuid()));

        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Nothing can be polled for an absence. The test drains the main looper and waits up to 5
        // seconds for BackgroundThread to reach a marker task. It then allows 300 ms for any
        // request in flight and drains again before checking that the count is still before + 1.
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        BackgroundThread.post(done::countDown);
        done.await(5, TimeUnit.SECONDS);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, api.received("drpt").size());
    }
}
