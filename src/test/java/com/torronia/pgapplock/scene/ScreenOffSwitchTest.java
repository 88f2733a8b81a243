/*
 * One test flips the scene tab's screen-off switch on and off and checks what a screen-off
 * broadcast does to an owner scene in each state. With the switch on, the app starts
 * ScenSwitchService; the test builds that service from the captured intent because Robolectric
 * only records service starts. A screen-off then turns owner (0) back to visitor (1). With the
 * switch off, the service is stopped and destroyed, and the scene stays at 0.
 */
package com.torronia.pgapplock.scene;

import static com.torronia.pgapplock.scene.ScenePath.app;
import static com.torronia.pgapplock.scene.ScenePath.idle;
import static com.torronia.pgapplock.scene.ScenePath.lastService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.service.ScenSwitchService;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** With the tab's switch on, the next screen off turns owner back to visitor; off, it stays. */
@RunWith(RobolectricTestRunner.class)
public class ScreenOffSwitchTest {

    @Test
    public void screenOffTurnsOwnerBackToVisitorWhileSwitchOn() throws Exception {
        ScenePath.prepare();
        MainActivity main = ScenePath.openSceneTab().get();
        // Drops the starts from opening the tab, so the next lastService sees only the start the
        // switch causes.
        ScenePath.clearServices();

        main.findViewById(R.id.tv_switch_on_screen_off).performClick();
        assertTrue(AppLockConfig.getSwitchScenOnScreenOff());
        assertTrue(main.findViewById(R.id.tv_switch_on_screen_off).isSelected());
        Intent start = lastService(ScenSwitchService.class, true);
        assertNotNull(start);
        // The system's part: it creates the service the app started.
        ServiceController<ScenSwitchService> service = Robolectric.buildService(ScenSwitchService.class, start).create();

        // Tapping the owner card sets the scene to 0 before the screen goes off.
        main.findViewById(R.id.scene_lay_owner).performClick();
        screenOff();
        assertEquals(1, AppLockConfig.getScene());

        main.findViewById(R.id.tv_switch_on_screen_off).performClick();
        assertFalse(AppLockConfig.getSwitchScenOnScreenOff());
        assertNotNull(lastService(ScenSwitchService.class, false));
        // A stop is only recorded, so the test destroys the service itself before checking that a
        // screen-off no longer switches.
        service.destroy();
        main.findViewById(R.id.scene_lay_owner).performClick();
        screenOff();
        assertEquals(0, AppLockConfig.getScene());
    }

    /**
     * Sends the system's screen-off broadcast and runs it on the main looper. It then clears
     * PGApp.screenOffFlag, so the next step starts with the screen on, as prepare left it.
     */
    private static void screenOff() {
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        PGApp.screenOffFlag = false;
    }
}
