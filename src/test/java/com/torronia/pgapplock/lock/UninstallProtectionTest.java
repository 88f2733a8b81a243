/*
 * Walks the uninstall-protection row of the security tab through granting and removing device
 * admin. A click asks for activation with the app's DeviceAdminReceiver. The test then plays the
 * system: it marks that admin active in the shadow DevicePolicyManager and returns RESULT_OK to
 * MainActivity. After that the switch key, the system settings app and the app store must all be
 * in the lock list and the row must show locked. A second click opens DeviceAdminDialog, whose
 * cancel drops the admin and unlocks the row.
 */
package com.torronia.pgapplock.lock;

import static com.torronia.pgapplock.lock.LockPath.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.controller.DeviceAdminManager;
import com.torronia.pgapplock.data.dao.AppLockerDao;
import com.torronia.pgapplock.receiver.DeviceAdminReceiver;
import com.torronia.pgapplock.ui.activity.MainActivity;
import com.torronia.pgapplock.ui.view.dialog.DeviceAdminDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The uninstall-protection row asks for device admin and locks Settings and the store. */
@RunWith(RobolectricTestRunner.class)
public class UninstallProtectionTest {

    @Rule
    public final ExternalResource lock = LockPath.rule();

    @Test
    public void grantedAdminLocksSettingsAndStoreAndUnlockingRemovesIt() throws Exception {
        MainActivity main = LockPath.openSecurityTab();
        String row = app().getString(R.string.applock_switch_protect);
        // The row starts unlocked, so the later locked state comes from the grant.
        assertFalse(LockPath.rowLocked(main, row));

        LockPath.row(main, row).performClick();
        // The admin request is started for a result, so it is read from that queue; receiveResult
        // later matches the reply to this same intent.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        ComponentName admin = request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        assertEquals(DeviceAdminReceiver.class.getName(), admin.getClassName());

        // The system's part: the user activates the admin and the request returns.
        DevicePolicyManager dpm = ReflectionHelpers.getField(DeviceAdminManager.getInstance(), "devicePolicyManager");
        // The manager is read from the field of the app's DeviceAdminManager, so the shadow marked
        // active is the instance the app holds; it is marked before the result arrives.
        shadowOf(dpm).setActiveAdmin(admin);
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        // Once the result is handled, the switch, the settings app and the store must all be
        // stored as locked.
        LockPath.idle();
        assertTrue(AppLockerDao.getInstance().exists("switch.protect"));
        assertTrue(AppLockerDao.getInstance().exists("com.android.settings"));
        assertTrue(AppLockerDao.getInstance().exists("com.android.vending"));
        assertTrue(LockPath.rowLocked(main, row));

        // With admin active, a second click opens DeviceAdminDialog instead of a new request.
        LockPath.row(main, row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DeviceAdminDialog && dialog.isShowing());
        // Cancel in the dialog drops the admin, and the row then shows unlocked.
        dialog.findViewById(R.id.dialog_tv_cancel).performClick();
        assertFalse(DeviceAdminManager.getInstance().isAdminActive());
        assertFalse(LockPath.rowLocked(main, row));
    }
}
