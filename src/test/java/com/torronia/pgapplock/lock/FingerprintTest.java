package com.torronia.pgapplock.lock;

import static com.torronia.pgapplock.lock.LockPath.APP;
import static com.torronia.pgapplock.lock.LockPath.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.ImageView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.service.AppLockerService;
import com.torronia.pgapplock.start.StartPath;
import com.torronia.pgapplock.ui.activity.AppLockFpEmptyActivity;
import com.torronia.pgapplock.ui.activity.CheckPasswordActivity;
import com.torronia.pgapplock.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/**
 * The settings switch turns fingerprint unlock on once a fingerprint is enrolled;
 * then the cover (with AppLockFpEmptyActivity holding the focus) and the check screen take an
 * accepted fingerprint and show the error icon for a refused one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoverTest.AppWithLockedApp.class)
public class FingerprintTest {

    private ShadowFingerprintManager fingerprints;

    @Before
    public void setUp() {
        // The system's part: a phone with a fingerprint sensor, nothing enrolled yet.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        fingerprints = Shadow.extract(app().getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setHasEnrolledFingerprints(false);
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.android.settings", "com.android.settings.ChooseLockGeneric"));
    }

    @After
    public void tearDown() {
        LockPath.clear();
        AppLockConfig.setFingerUnlockStatus(false);
    }

    private static int icon(View root) {
        return shadowOf(((ImageView) root.findViewById(R.id.iv_fingerprint)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void switchOnThenCoverAndCheckScreenTakeTheFingerprint() throws Exception {
        MainActivity main = IntruderSettingsTest.openSettingsTab();
        View finger = main.findViewById(R.id.setting_tv_pwd_finger);
        assertEquals(View.VISIBLE, finger.getVisibility());
        finger.performClick();
        IntruderSettingsTest.dialog(R.id.dialog_tv_confirm).findViewById(R.id.dialog_tv_confirm).performClick();
        assertEquals("com.android.settings.ChooseLockGeneric", LockPath.nextActivity().getComponent().getClassName());
        assertFalse(AppLockConfig.getFingerUnlockStatus());
        fingerprints.setHasEnrolledFingerprints(true);
        finger.performClick();
        assertTrue(AppLockConfig.getFingerUnlockStatus());
        assertTrue(finger.isSelected());

        // The cover: AppLockFpEmptyActivity comes up over the locked app and starts the listening.
        Robolectric.buildService(AppLockerService.class, LockPath.startedService(AppLockerService.class)).create().startCommand(0, 1);
        LockPath.bringToFront(APP);
        LockPath.waitUntil(() -> LockPath.cover() != null);
        LockPath.idleFor(200); // the delay before the app puts AppLockFpEmptyActivity up
        Intent[] next = new Intent[1];
        LockPath.waitUntil(() -> (next[0] = LockPath.nextActivity()) != null);
        assertEquals(AppLockFpEmptyActivity.class.getName(), next[0].getComponent().getClassName());
        AppLockFpEmptyActivity empty = Robolectric.buildActivity(AppLockFpEmptyActivity.class, next[0]).setup().get();
        View cover = LockPath.cover();
        fingerprints.authenticationFails();
        assertEquals(R.drawable.ic_fp_error, icon(cover));
        fingerprints.authenticationSucceeds();
        LockPath.idle();
        assertNull(LockPath.cover());
        assertTrue(empty.isFinishing());

        // The check screen at the next start of the app.
        StartPath.launch();
        // The window system's part: the check screen's window gets the focus, where it starts listening.
        CheckPasswordActivity check = StartPath.followController(CheckPasswordActivity.class).windowFocusChanged(true).get();
        fingerprints.authenticationFails();
        assertEquals(R.drawable.ic_fp_error, icon(check.getWindow().getDecorView()));
        fingerprints.authenticationSucceeds();
        StartPath.follow(MainActivity.class);
    }
}
