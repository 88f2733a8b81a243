/*
 * Drives one test through the scene tab's shortcut flow. ScenePath resets the config and opens
 * MainActivity on that tab, StartPath lays out windows and types PINs, and Robolectric shadows
 * play the launcher. The pinned shortcut's intent is used twice to build SwitchSceneActivity, so
 * the two correct entries check the toggle both ways: visitor (1) to owner (0), then back. Service
 * starts and stops are read through ScenePath.lastService, which drains the queue, so
 * clearServices runs before the first entry to keep earlier starts out of the checks.
 */
package com.torronia.pgapplock.scene;

import static com.torronia.pgapplock.scene.ScenePath.app;
import static com.torronia.pgapplock.scene.ScenePath.lastService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.service.AppLockerService;
import com.torronia.pgapplock.start.StartPath;
import com.torronia.pgapplock.ui.activity.MainActivity;
import com.torronia.pgapplock.ui.activity.SwitchSceneActivity;
import com.torronia.pgapplock.ui.fragment.SceneFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The scene tab pins the shortcut and hears the launcher's callback; the shortcut opens
 * SwitchSceneActivity, where only the right password toggles the scene.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneShortcutTest {

    @Test
    public void pinnedShortcutTogglesSceneBehindPassword() throws Exception {
        ScenePath.prepare();
        // The flag stays on for the whole test; this is the state in which the scene flips below
        // are expected to stop and then restart AppLockerService.
        AppLockConfig.setHaveAppNeedLock(true);
        MainActivity main = ScenePath.openSceneTab().get();

        main.findViewById(R.id.scene_layout_shorcut).performClick();
        ShortcutManager shortcuts = (ShortcutManager) app().getSystemService(Context.SHORTCUT_SERVICE);
        // The click is expected to pin a shortcut, taken as the first in the pinned list; its
        // label is the only check on it before its intent is reused.
        ShortcutInfo pinned = shortcuts.getPinnedShortcuts().get(0);
        assertEquals(app().getString(R.string.scene_shorcut_title), pinned.getShortLabel().toString());

        // The launcher's part: it sends the callback the app handed over once the shortcut is pinned.
        PendingIntent callback = PendingIntent.getBroadcast(app(), 0, new Intent(app(), SceneFragment.ShortCutReceiver.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        // FLAG_NO_CREATE makes getBroadcast return only a PendingIntent already made for
        // ShortCutReceiver, so this finds the callback handed over at pin time instead of creating
        // one; a null result fails here.
        assertTrue(shadowOf(callback).isImmutable());
        // send only queues the broadcast; idling the main looper delivers it to the receiver,
        // whose toast is read next.
        callback.send();
        ScenePath.idle();
        assertEquals(app().getString(R.string.add_scenc_shorcut_success), ShadowToast.getTextOfLatestToast());

        // The shortcut opens SwitchSceneActivity: a wrong password changes nothing.
        ScenePath.clearServices();
        // setup runs create, start, resume and visible in order, as when the launcher fires the
        // pinned shortcut's intent.
        SwitchSceneActivity open = Robolectric.buildActivity(SwitchSceneActivity.class, pinned.getIntent()).setup().get();
        StartPath.layOut(open.getWindow().getDecorView(), 360, 640);
        // At 360 by 640 the prompt must end above the PIN area; the message text is what a failure
        // reports.
        assertTrue("the keys cover the prompt", open.findViewById(R.id.tv_tip).getBottom() <= open.findViewById(R.id.layout_pw).getTop());
        // A wrong PIN leaves the activity open and the scene at 1, the visitor value that prepare
        // set.
        StartPath.typePin(open, "1111");
        assertFalse(open.isFinishing());
        assertEquals(1, AppLockConfig.getScene());

        // The right PIN turns 1 into 0 (owner) and finishes the activity, and AppLockerService is
        // stopped.
        StartPath.typePin(open, ScenePath.PIN);
        assertTrue(open.isFinishing());
        assertEquals(0, AppLockConfig.getScene());
        assertNotNull(lastService(AppLockerService.class, false));

        // A fresh activity from the same intent turns 0 back into 1, and this time a start of the
        // service is expected.
        SwitchSceneActivity again = Robolectric.buildActivity(SwitchSceneActivity.class, pinned.getIntent()).setup().get();
        StartPath.typePin(again, ScenePath.PIN);
        assertEquals(1, AppLockConfig.getScene());
        assertNotNull(lastService(AppLockerService.class, true));
    }
}
