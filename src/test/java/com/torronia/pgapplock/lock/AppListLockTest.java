/*
 * Every test passes through the LockPath rule, opens the security tab, and taps the row named
 * APP_NAME. The test then reads the result from AppLockerDao, from the row's locked look, and from
 * the services LockPath recorded as started or stopped. Usage access is set through LockPath
 * before the tab opens: denied, it diverts the tap to a permission dialog, and granting it
 * afterwards completes the pending lock without another tap.
 */
package com.torronia.pgapplock.lock;

import static com.torronia.pgapplock.lock.LockPath.APP;
import static com.torronia.pgapplock.lock.LockPath.APP_NAME;
import static com.torronia.pgapplock.lock.LockPath.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.data.dao.AppLockerDao;
import com.torronia.pgapplock.service.AppLockerService;
import com.torronia.pgapplock.ui.activity.MainActivity;
import com.torronia.pgapplock.ui.view.dialog.PermissionDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Locking and unlocking apps from the security tab's app list. */
@RunWith(RobolectricTestRunner.class)
public class AppListLockTest {

    @Rule
    public final ExternalResource lock = LockPath.rule();

    @Test
    public void tapLocksAndTapAgainUnlocks() throws Exception {
        MainActivity main = LockPath.openSecurityTab();
        // The row must start unlocked, or the first tap below would unlock instead of lock.
        assertFalse(LockPath.rowLocked(main, APP_NAME));

        LockPath.row(main, APP_NAME).performClick();
        // The locked toast marks that the lock work has finished; polling is used because it does
        // not arrive within performClick.
        LockPath.waitUntil(() -> app().getString(R.string.app_locked_tip, APP_NAME).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppLockerDao.getInstance().exists(APP));
        assertTrue(LockPath.rowLocked(main, APP_NAME));
        // Locking the first app starts AppLockerService.
        assertNotNull(LockPath.startedService(AppLockerService.class));

        LockPath.row(main, APP_NAME).performClick();
        // Unlocking the only locked app stops the service and clears the have-app-need-lock flag.
        LockPath.waitUntil(() -> LockPath.stoppedService(AppLockerService.class) != null);
        assertFalse(AppLockerDao.getInstance().exists(APP));
        assertFalse(AppLockConfig.getHaveAppNeedLock());
        assertFalse(LockPath.rowLocked(main, APP_NAME));
    }

    @Test
    public void sectionTitleTapLocksNothing() throws Exception {
        MainActivity main = LockPath.openSecurityTab();
        // The section title is a row of the same list; tapping it must neither lock anything nor
        // disturb the app row's tap.
        LockPath.row(main, app().getString(R.string.locker_title_switch)).performClick();
        LockPath.row(main, APP_NAME).performClick();
        LockPath.waitUntil(() -> AppLockerDao.getInstance().exists(APP));
        // A count of exactly 1 shows that the title tap added no entry of its own.
        assertEquals(1, AppLockerDao.getInstance().count());
    }

    @Test
    public void withoutUsageAccessTheDialogLeadsToSettingsAndTheLockWaitsForTheGrant() throws Exception {
        LockPath.setUsageAccess(false);
        MainActivity main = LockPath.openSecurityTab();

        LockPath.row(main, APP_NAME).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The tap only raises the dialog; nothing is locked while usage access is denied.
        assertTrue(dialog instanceof PermissionDialog && dialog.isShowing());
        assertFalse(AppLockerDao.getInstance().exists(APP));

        dialog.findViewById(R.id.dialog_tv_confirm).performClick();
        Intent settings = LockPath.nextActivity();
        assertNotNull(settings);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.getAction());
        // A guide window with the permission guide title must be over the settings page, and it
        // must have an initial window animation.
        assertNotNull("no guide over the settings page", LockPath.initWindowAnimation(LockPath.window(R.id.permission_guide_tv_title)));
        // The pause gives a pending lock time to happen wrongly while access is still denied.
        Thread.sleep(1500);
        assertFalse(AppLockerDao.getInstance().exists(APP));

        LockPath.setUsageAccess(true);
        // Granting access completes the earlier tap's lock with no further input, and the row then
        // turns to its locked look.
        LockPath.waitUntil(() -> AppLockerDao.getInstance().exists(APP));
        LockPath.waitUntil(() -> LockPath.rowLocked(main, APP_NAME));
        assertTrue(AppLockConfig.getHaveAppNeedLock());
    }
}
