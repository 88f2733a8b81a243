/*
 * Drives relocking through the real AppLockerService. The settings page picks lock-on-exit with a
 * delay of 15 s and its tip, and an app is stored as locked and then unlocked on its cover. It is
 * left for another app and brought back within the delay, so the tip toast must show instead of
 * the cover. Then lock type 0 is chosen and the screen goes off and on; the restart intent from
 * screen-on is fed to the same ServiceController, after which the cover must return. Real time
 * passes through Thread.sleep and waitUntil because the service's monitor polls on its own.
 */
package com.torronia.pgapplock.lock;

import static com.torronia.pgapplock.lock.LockPath.APP;
import static com.torronia.pgapplock.lock.LockPath.APP_NAME;
import static com.torronia.pgapplock.lock.LockPath.PIN;
import static com.torronia.pgapplock.lock.LockPath.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.bean.AppLockerBean;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.data.dao.AppLockerDao;
import com.torronia.pgapplock.service.AppLockerService;
import com.torronia.pgapplock.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Relock when the app is left (after the chosen delay, with its tip) and at screen off. */
@RunWith(RobolectricTestRunner.class)
public class RelockRulesTest {

    @Rule
    public final ExternalResource lock = LockPath.rule();

    @Before
    public void setUp() {
        // A second installed app gives the foreground somewhere to go when APP is left.
        LockPath.installApp("com.example.other", "Other");
    }

    @Test
    public void delayWithTipWhenLeftThenRelockAtScreenOff() throws Exception {
        MainActivity main = LockPath.openSettingsPage();
        // Lock type 1 is the on-exit mode; the delay dialog's first item then picks the delay that
        // the tip reports as 15 s, and the last click turns the tip on.
        main.findViewById(R.id.setting_layout_lock_immediately).performClick();
        main.findViewById(R.id.lay_delay_locked).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.errortimes_tv_item1).performClick();
        main.findViewById(R.id.setting_tv_show_delay_tip).performClick();

        AppLockerBean bean = new AppLockerBean();
        bean.setPackageName(APP);
        bean.setAppName(APP_NAME);
        AppLockerDao.getInstance().insert(bean);
        AppLockConfig.setHaveAppNeedLock(true);
        // The controller is kept so the restart intent at the end goes to this same service
        // instance.
        ServiceController<AppLockerService> service = Robolectric.buildService(AppLockerService.class).create().startCommand(0, 1);

        LockPath.bringToFront(APP);
        LockPath.waitUntil(() -> LockPath.cover() != null);
        // Typing the PIN on the cover unlocks it, and a null cover shows it was removed.
        LockPath.typePin(LockPath.cover(), PIN);
        assertNull(LockPath.cover());

        // Left and back within the 15 s: no cover, the delay tip instead.
        // The monitor polls every 200 ms and may wait on the main thread, so the looper runs meanwhile.
        Thread.sleep(300);
        // seen is one second after the switch to the other app, about five polls of 200 ms, so the
        // service notices the change before APP comes back.
        long seen = System.currentTimeMillis() + 1000;
        LockPath.bringToFront("com.example.other");
        LockPath.waitUntil(() -> System.currentTimeMillis() > seen);
        LockPath.bringToFront(APP);
        // The expected toast is built from the same resources: the app name, and 15 through the
        // second string.
        String tip = app().getString(R.string.immediately_upon_exit_delay_locked_tip, APP_NAME,
                app().getString(R.string.second, 15));
        LockPath.waitUntil(() -> tip.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(LockPath.cover());

        // Lock type 0: the screen going off locks the app again.
        main.findViewById(R.id.setting_tv_locktype_screen).performClick();
        // The screen choice stores lock type 0.
        assertEquals(0, AppLockConfig.getLockType());
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        LockPath.idle();
        Thread.sleep(300);
        // This first read takes any earlier start of the service out of the way, so the read after
        // screen-on sees the start that screen-on made.
        LockPath.startedService(AppLockerService.class);
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        LockPath.idle();
        Intent restart = LockPath.startedService(AppLockerService.class);
        assertNotNull(restart);
        // Screen-on must start the service again; its intent goes to the kept controller with
        // start id 2, and only then must the cover come back.
        service.withIntent(restart).startCommand(0, 2);
        LockPath.waitUntil(() -> LockPath.cover() != null);
    }
}
