/*
 * Drives the lock-new-app path end to end under Robolectric. The settings switch is turned on, and
 * a package broadcast for a freshly installed app reaches AppScanReceiver, which must start
 * LockNewAppDialogActivity; confirming that dialog stores the package as locked. A remove followed
 * at once by an add stands for an update and must start nothing. setUp registers the manifest's
 * receiver again with a package-scheme filter so that the test's package: broadcasts reach it.
 */
package com.torronia.pgapplock.lock;

import static com.torronia.pgapplock.lock.LockPath.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.data.dao.AppLockerDao;
import com.torronia.pgapplock.receiver.AppScanReceiver;
import com.torronia.pgapplock.ui.activity.LockNewAppDialogActivity;
import com.torronia.pgapplock.ui.activity.SettingsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

/** With "lock new apps" on, a new package is offered for locking; an update is not. */
@RunWith(RobolectricTestRunner.class)
public class NewAppTest {

    @Rule
    public final ExternalResource lock = LockPath.rule();

    @Before
    public void setUp() {
        // Robolectric registers the manifest's receivers by their actions alone; the manifest's
        // filter of AppScanReceiver also names the package scheme that these broadcasts carry.
        IntentFilter filter = new IntentFilter();
        // A filter with a data scheme matches only intents whose data carries that scheme, so the
        // package: URIs that packageBroadcast sends match and intents without data do not.
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        // The instance Robolectric made from the manifest is registered again under the extra
        // filter, so the same receiver object gets the broadcasts rather than a new one; break
        // stops at the first match.
        for (ShadowApplication.Wrapper receiver : shadowOf(app()).getRegisteredReceivers()) {
            if (receiver.getBroadcastReceiver() instanceof AppScanReceiver) {
                app().registerReceiver(receiver.getBroadcastReceiver(), filter);
                break;
            }
        }
    }

    @Test
    public void installedAppIsOfferedAndLockedButAnUpdateIsNot() throws Exception {
        // Settings are reached through the security tab, and openSettings takes the MainActivity
        // that openSecurityTab returns.
        SettingsActivity settings = LockPath.openSettings(LockPath.openSecurityTab());
        // One click turns the option on; the two asserts check both the stored flag and the row's
        // selected icon.
        settings.findViewById(R.id.lay_lock_new_app).performClick();
        assertTrue(AppLockConfig.isLockNewApp());
        assertTrue(settings.findViewById(R.id.iv_lock_new_app).isSelected());

        // The package is installed with the label Fresh before its broadcast, and the offer's tip
        // must later show that label.
        LockPath.installApp("com.example.fresh", "Fresh");
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.fresh");
        Intent offer = LockPath.nextActivity();
        assertEquals(LockNewAppDialogActivity.class.getName(), offer.getComponent().getClassName());
        // The recorded intent is fed to a built activity, since Robolectric records started
        // activities but does not launch them.
        LockNewAppDialogActivity dialog = Robolectric.buildActivity(LockNewAppDialogActivity.class, offer).setup().get();
        TextView tip = (TextView) dialog.findViewById(R.id.tv_tip);
        // The tip is awaited rather than read once, so text set after setup still counts.
        LockPath.waitUntil(() -> tip.getText().toString().contains("Fresh"));
        dialog.findViewById(R.id.dialog_tv_confirm).performClick();
        // Confirming stores the package in the lock list, raises the flag that some app needs
        // locking and finishes the dialog.
        assertTrue(AppLockerDao.getInstance().exists("com.example.fresh"));
        assertTrue(AppLockConfig.getHaveAppNeedLock());
        assertTrue(dialog.isFinishing());

        // An update: the package is removed and added again within ten seconds.
        packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.updated");
        // The remove comes straight before the add, and a null from nextActivity means that no
        // offer was started.
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.updated");
        assertNull(LockPath.nextActivity());
    }

    /** The system's part: a package broadcast for the given package. */
    private static void packageBroadcast(String action, String pkg) {
        // The package name rides in the data URI under the package scheme, as the setUp filter
        // requires; idle follows so that the work the broadcast queued has run before the caller
        // asserts.
        app().sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)));
        LockPath.idle();
    }
}
