/*
 * Runs under CoverTest's application class with the ShadowFrontCamera shadow and enters wrong PINs
 * on a locked app's cover. With the threshold at two, the second wrong PIN writes one JPEG named
 * after the app into Global.intruderDir. The right PIN then opens IntruderShowActivity, sharing
 * sends the photo through a chooser, and the stub API server receives it zipped in a mail. Without
 * a registered front camera no file is written and no activity starts. setUp stores the intruder
 * settings and tearDown resets them, with LockPath.clear() stopping the monitor and cover.
 */
package com.torronia.pgapplock.lock;

import static com.torronia.pgapplock.lock.LockPath.APP;
import static com.torronia.pgapplock.lock.LockPath.APP_NAME;
import static com.torronia.pgapplock.lock.LockPath.PIN;
import static com.torronia.pgapplock.lock.LockPath.app;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.Global;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.service.AppLockerService;
import com.torronia.pgapplock.start.StartPath;
import com.torronia.pgapplock.ui.activity.IntruderShowActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.zip.ZipInputStream;

import stubs.server.AppApiServer;
import stubs.server.Servers;

/**
 * Wrong passwords on the cover take the intruder's photo, which shows after the
 * right one, can be shared, and is mailed; a phone without a front camera takes none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoverTest.AppWithLockedApp.class, shadows = ShadowFrontCamera.class)
public class IntruderCaptureTest {

    @Before
    public void setUp() {
        // Global makes the folder once per process; the external storage here is new for each test.
        new File(Global.intruderDir).mkdirs();
        // Two wrong entries trigger a capture. Email type 0 together with a stored address is the
        // state IntruderSettingsTest shows for mailing switched on.
        AppLockConfig.setIntruderErrorTimes(2);
        AppLockConfig.setIntrudersEmailType(0);
        AppLockConfig.setPinEmail("owner@example.com");
    }

    @After
    public void tearDown() {
        LockPath.clear();
        // Back to the values the other tests start from, so stored settings do not leak into them.
        AppLockConfig.setIntruderErrorTimes(3);
        AppLockConfig.setPinEmail("");
        AppLockConfig.setIntruderPhotoPath("");
    }

    static File[] photos() {
        File[] files = new File(Global.intruderDir).listFiles();
        // listFiles gives null when the folder is missing or unreadable. The empty array keeps the
        // length checks working.
        return files == null ? new File[0] : files;
    }

    @Test
    public void twoWrongPinsTakeAPhotoThatShowsSharesAndIsMailed() throws Exception {
        AppApiServer api = Servers.shared().api;
        int mails = api.received("mail").size();
        // Truncated to whole seconds because the shown time has only seconds. For example,
        // 12,345,678 ms becomes 12,345,000, so a photo taken in that same second still parses as
        // at least start.
        long start = System.currentTimeMillis() / 1000 * 1000;
        // Registered before the cover shows; the second test leaves this out and so checks the
        // no-camera case.
        IntruderSettingsTest.addFrontCamera();
        View cover = showCover();

        LockPath.wrongPinColour(cover, "1111");
        // After one wrong PIN the threshold of two is not reached, so no file exists yet.
        assertEquals(0, photos().length);
        LockPath.wrongPinColour(cover, "1111");
        File[] photos = photos();
        assertEquals(1, photos.length);
        // The file name ends in an underscore, the package and .jpg; IntruderGalleryTest seeds
        // files in the same form.
        assertTrue(photos[0].getName(), photos[0].getName().endsWith("_" + APP + ".jpg"));
        assertArrayEquals(ShadowFrontCamera.JPEG, Files.readAllBytes(photos[0].toPath()));

        LockPath.typePin(cover, PIN);
        IntruderShowActivity show = StartPath.follow(IntruderShowActivity.class);
        assertEquals(APP_NAME, ((TextView) show.findViewById(R.id.intruder_show_tv_title)).getText().toString());
        String time = ((TextView) show.findViewById(R.id.intruder_show_tv_desc)).getText().toString();
        // The description holds the capture time as yyyy-MM-dd HH:mm:ss, parsed back to compare
        // with the window from start to now.
        long taken = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        assertTrue(time, taken >= start && taken <= System.currentTimeMillis());

        show.findViewById(R.id.top_iv_share).performClick();
        Intent[] chooser = new Intent[1];
        // A one-element array lets the lambda keep the intent it polled, because a local variable
        // captured by a lambda can't be reassigned.
        LockPath.waitUntil(() -> (chooser[0] = LockPath.nextActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Reading one byte shows the stream URI resolves through the content resolver to real
        // data.
        try (InputStream in = app().getContentResolver().openInputStream((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertTrue(in.read() >= 0);
        }

        // The count taken before the test lets this wait for a new mail, which arrives
        // asynchronously. mailCount answers -1 on failure, so the wait keeps polling.
        LockPath.waitUntil(() -> mailCount(api) > mails);
        // The mail at the old count is the first one received during this test.
        AppApiServer.Received mail = api.received("mail").get(mails);
        assertEquals("apklselfie", mail.parts.get("template"));
        assertEquals("owner@example.com", mail.parts.get("to"));
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(mail.files.get("file").toPath()))) {
            zip.getNextEntry();
            assertArrayEquals(ShadowFrontCamera.JPEG, zip.readAllBytes());
        }
    }

    @Test
    public void withoutAFrontCameraWrongPinsNeitherShootNorWarn() throws Exception {
        View cover = showCover();
        // Compared with the count before, not with zero, so any file already in the folder does
        // not matter.
        int before = photos().length;
        LockPath.wrongPinColour(cover, "1111");
        LockPath.wrongPinColour(cover, "1111");
        assertEquals(before, photos().length);
        // No activity was started, so no warning or result screen followed the wrong PINs.
        assertNull(LockPath.nextActivity());
    }

    private static View showCover() throws Exception {
        // Built from the last start intent the app recorded (null if none) and given one start
        // command, so the service begins watching for the app coming to the front.
        Robolectric.buildService(AppLockerService.class, LockPath.startedService(AppLockerService.class)).create().startCommand(0, 1);
        LockPath.bringToFront(APP);
        LockPath.waitUntil(() -> LockPath.cover() != null);
        return LockPath.cover();
    }

    /**
     * Any failure while asking the server reads as -1, which never exceeds the earlier count.
     */
    private static int mailCount(AppApiServer api) {
        try {
            return api.received("mail").size();
        } catch (Exception e) {
            return -1;
        }
    }
}
