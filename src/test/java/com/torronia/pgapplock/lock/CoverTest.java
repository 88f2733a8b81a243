/*
 * AppWithLockedApp stores APP as locked before PGApp's own start, so the app starts with a lock in
 * place and sends the lock service its start intent. Each test then runs AppLockerService with
 * that intent and brings APP to the front until LockPath reports a cover. The first test checks
 * the cover's content and layout, a wrong PIN and a right PIN. The second cancels the lock from
 * the cover's menu through CheckPasswordActivity and checks that APP is not covered again.
 * LockPath.clear runs after each test.
 */
package com.torronia.pgapplock.lock;

import static com.torronia.pgapplock.lock.LockPath.APP;
import static com.torronia.pgapplock.lock.LockPath.APP_NAME;
import static com.torronia.pgapplock.lock.LockPath.PIN;
import static com.torronia.pgapplock.lock.LockPath.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.request.GenericRequest;
import com.torronia.pgapplock.R;
import com.torronia.pgapplock.controller.WallPaperManager;
import com.torronia.pgapplock.data.bean.AppLockerBean;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.data.dao.AppLockerDao;
import com.torronia.pgapplock.service.AppLockerService;
import com.torronia.pgapplock.start.StartPath;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.ui.activity.CheckPasswordActivity;
import com.torronia.pgapplock.ui.view.password.PasswordView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The cover over a locked app, from an app start with that app locked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoverTest.AppWithLockedApp.class)
public class CoverTest {

    /** The app as it starts after an earlier run locked APP in the visitor scene. */
    public static class AppWithLockedApp extends PGApp {
        /**
         * The lock is stored before super.onCreate, so the app's own start already sees a locked
         * app and starts the lock service, which the tests rely on.
         */
        @Override
        public void onCreate() {
            LockPath.prepare(this);
            AppLockerBean bean = new AppLockerBean();
            bean.setPackageName(APP);
            bean.setAppName(APP_NAME);
            AppLockerDao.getInstance().insert(bean);
            AppLockConfig.setHaveAppNeedLock(true);
            super.onCreate();
        }
    }

    @After
    public void tearDown() {
        LockPath.clear();
    }

    @Test
    public void coverShowsOverTheLockedAppAndTheRightPinLetsItBe() throws Exception {
        // startedService returns the intent the app's start sent, and it is null if the service
        // was never started.
        Intent started = LockPath.startedService(AppLockerService.class);
        assertNotNull("the app's start did not start the lock service", started);
        // The service is driven by hand: created, then given start id 1, as the system would do
        // with the recorded intent.
        Robolectric.buildService(AppLockerService.class, started).create().startCommand(0, 1);

        LockPath.bringToFront(APP);
        LockPath.waitUntil(() -> LockPath.cover() != null);
        View cover = LockPath.cover();
        assertEquals(APP_NAME, ((TextView) cover.findViewById(R.id.tv_appName)).getText().toString());
        assertTrue(cover.findViewById(R.id.lay_pw) instanceof PasswordView);
        // Glide keeps its request as the view's tag; the request's model field is read by
        // reflection to confirm the wallpaper path was loaded.
        Object wallpaper = cover.findViewById(R.id.iv_wallpaper).getTag();
        assertTrue(wallpaper instanceof GenericRequest);
        assertEquals(WallPaperManager.getInstance().getWallpaperPath(), ReflectionHelpers.getField(wallpaper, "model"));
        assertTrue(cover.findViewById(R.id.img_icon).getTag() instanceof GenericRequest);
        // Fingerprint unlock is off: the keypad sits at the bottom, the ad holder between it and the app's name.
        StartPath.layOut(cover, 360, 640);
        View keypad = cover.findViewById(R.id.lay_pw);
        View logo = (View) cover.findViewById(R.id.tv_appName).getParent();
        View ads = cover.findViewById(R.id.container);
        // The keypad's bottom meets the cover's inner bottom edge: height minus bottom padding.
        assertEquals(cover.getHeight() - cover.getPaddingBottom(), keypad.getBottom());
        assertTrue(logo.getBottom() <= keypad.getTop());
        // Together with the next check, the ad holder fills exactly the gap from the logo's bottom
        // to the keypad's top.
        assertEquals(logo.getBottom(), ads.getTop());
        assertEquals(keypad.getTop(), ads.getBottom());

        // A wrong PIN turns the keypad red and leaves the cover in place.
        assertEquals(Color.RED, LockPath.wrongPinColour(cover, "1111"));
        assertNotNull(LockPath.cover());

        LockPath.typePin(cover, PIN);
        assertNull(LockPath.cover());
        // The pause and idle give any pending recheck a chance to cover the app again before the
        // final check.
        Thread.sleep(500);
        LockPath.idle();
        assertNull("the unlocked app was covered again", LockPath.cover());
    }

    @Test
    public void menuCancelLockRemovesTheLockAfterThePassword() throws Exception {
        // The second start command carries start id 2 and stands for the app opened again with the
        // screen back on.
        Robolectric.buildService(AppLockerService.class, LockPath.startedService(AppLockerService.class)).create()
                .startCommand(0, 1).startCommand(0, 2);
        // The second start (the app opened again, the screen back on) rechecks on a background thread.
        Thread.sleep(300);
        LockPath.bringToFront(APP);
        LockPath.waitUntil(() -> LockPath.cover() != null);

        // The menu opens in its own window, found by the cancel-lock entry it holds.
        LockPath.cover().findViewById(R.id.iv_menu).performClick();
        View menu = LockPath.window(R.id.tv_cancle_locked);
        assertNotNull("no menu", menu);
        assertNotNull(menu.findViewById(R.id.tv_forgot_password));
        assertNotNull(menu.findViewById(R.id.tv_settings));
        menu.findViewById(R.id.tv_cancle_locked).performClick();

        // Cancelling the lock does not remove it directly; it first sends the user to
        // CheckPasswordActivity for the password.
        Intent next = LockPath.nextActivity();
        assertEquals(CheckPasswordActivity.class.getName(), next.getComponent().getClassName());
        CheckPasswordActivity check = Robolectric.buildActivity(CheckPasswordActivity.class, next).setup().get();
        LockPath.typePin(check.getWindow().getDecorView(), PIN);
        // The right PIN on the check screen removes APP from the DAO, and the cover then goes
        // away.
        assertFalse(AppLockerDao.getInstance().exists(APP));
        LockPath.waitUntil(() -> LockPath.cover() == null);
        // Leaving for another app and returning would bring the cover back if the lock had
        // survived; the pauses let the service notice each switch.
        LockPath.bringToFront("com.example.other");
        Thread.sleep(300);
        LockPath.bringToFront(APP);
        Thread.sleep(500);
        LockPath.idle();
        assertNull("the app was locked again", LockPath.cover());
    }
}
