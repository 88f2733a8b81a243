/*
 * Runs under the locked-app start with a shadowed front camera. It marks the camera busy and sets
 * the intruder threshold to one wrong PIN, then starts the lock service, covers APP and enters a
 * wrong PIN. The failed photo leads to CameraWarnActivity, which must name the app, show a time
 * within the test's span and clear the stored warn info. Its settings button must open the system
 * settings and finish the screen.
 */
package com.torronia.pgapplock.lock;

import static com.torronia.pgapplock.lock.LockPath.APP;
import static com.torronia.pgapplock.lock.LockPath.APP_NAME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.service.AppLockerService;
import com.torronia.pgapplock.start.StartPath;
import com.torronia.pgapplock.ui.activity.CameraWarnActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;

/** A camera that can't be opened at the intruder photo brings up the camera warning. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoverTest.AppWithLockedApp.class, shadows = ShadowFrontCamera.class)
public class CameraWarnTest {

    @Before
    public void setUp() {
        // The front camera is added first; with busy set, opening it fails when the intruder photo
        // is taken.
        IntruderSettingsTest.addFrontCamera();
        ShadowFrontCamera.busy = true;
        // With a threshold of 1, the single wrong PIN below is enough to trigger the intruder
        // photo.
        AppLockConfig.setIntruderErrorTimes(1);
    }

    @After
    public void tearDown() {
        ShadowFrontCamera.busy = false;
        LockPath.clear();
        // The threshold is static config, so it is put back to 3 to keep later tests from
        // inheriting 1.
        AppLockConfig.setIntruderErrorTimes(3);
    }

    @Test
    public void showsTheAppAndTimeAndOpensTheSettings() throws Exception {
        // The shown time has second precision, so start is cut to whole seconds. For example,
        // 12:00:05.730 becomes 12:00:05.000, and a failure shown as 12:00:05 still counts as at or
        // after start.
        long start = System.currentTimeMillis() / 1000 * 1000;
        // The service is built with the intent the app's start sent and given a first start
        // command, as the system would.
        Robolectric.buildService(AppLockerService.class, LockPath.startedService(AppLockerService.class)).create().startCommand(0, 1);
        LockPath.bringToFront(APP);
        LockPath.waitUntil(() -> LockPath.cover() != null);
        LockPath.wrongPinColour(LockPath.cover(), "1111");

        CameraWarnActivity warn = StartPath.follow(CameraWarnActivity.class);
        String info = ((TextView) warn.findViewById(R.id.camera_warn_tv_info)).getText().toString();
        assertTrue(info, info.contains(APP_NAME));
        String time = ((TextView) warn.findViewById(R.id.camera_warn_tv_time)).getText().toString();
        // parse throws a ParseException if the shown text does not follow this pattern, which
        // fails the test.
        long failed = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        assertTrue(time, failed >= start && failed <= System.currentTimeMillis());
        // The stored warn info is cleared once the warning has been shown.
        assertNull(AppLockConfig.getCameraWarnInfo());

        warn.findViewById(R.id.camera_warn_tv_setting).performClick();
        Intent settings = LockPath.nextActivity();
        assertEquals("com.android.settings", settings.getComponent().getPackageName());
        // Leaving for the settings finishes the warning screen.
        assertTrue(warn.isFinishing());
    }
}
