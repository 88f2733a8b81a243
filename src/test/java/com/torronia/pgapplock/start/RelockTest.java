/*
 * Checks relocking: pausing and resuming settings with the screen on starts nothing. After the
 * screen-off broadcast while stopped, coming back must start the check screen, and the app's
 * screen-off flag is cleared by then.
 */
package com.torronia.pgapplock.start;

import static com.torronia.pgapplock.start.StartPath.app;
import static com.torronia.pgapplock.start.StartPath.followController;
import static com.torronia.pgapplock.start.StartPath.idleFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.ui.activity.CheckPasswordActivity;
import com.torronia.pgapplock.ui.activity.MainActivity;
import com.torronia.pgapplock.ui.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** After the screen went off, coming back to an app screen asks for the password first. */
@RunWith(RobolectricTestRunner.class)
public class RelockTest {

    @Test
    public void screenOffThenBackAsksForPassword() throws Exception {
        MainActivity main = StartPath.pinUserToMain("2580");
        main.findViewById(R.id.menu_item_more_settings).performClick();
        ActivityController<SettingsActivity> settings = followController(SettingsActivity.class);

        // Paused and resumed with the screen on: no check.
        settings.pause().resume();
        // A plain pause and resume must not start the check.
        assertNull(shadowOf(app()).peekNextStartedActivity());

        settings.pause().stop();
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Lets the broadcast reach its receiver on the main looper before the activity returns.
        idleFor(10);
        settings.restart().start().resume();
        followController(CheckPasswordActivity.class);
        assertFalse(PGApp.screenOffFlag);
    }
}
