/*
 * Checks a later start with a stored PIN: the launcher activity finishes and opens the check
 * screen on the PIN pad. A wrong four-digit entry flashes red, clears and stays on the screen; the
 * stored PIN finishes the check and opens MainActivity.
 */
package com.torronia.pgapplock.start;

import static com.torronia.pgapplock.start.StartPath.app;
import static com.torronia.pgapplock.start.StartPath.follow;
import static com.torronia.pgapplock.start.StartPath.launch;
import static com.torronia.pgapplock.start.StartPath.typePin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.ui.activity.CheckPasswordActivity;
import com.torronia.pgapplock.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A later start asks for the stored password on the stored keyboard. */
@RunWith(RobolectricTestRunner.class)
public class LaterStartTest {

    @Test
    public void storedPinOpensMainAndWrongOneStays() throws Exception {
        StartPath.allowEverything();
        AppLockConfig.setPassword("2580");
        AppLockConfig.setPasswordKeyboard(0);

        // The launcher activity only forwards, so it is already finishing after setup.
        Activity start = launch();
        assertTrue(start.isFinishing());
        CheckPasswordActivity check = follow(CheckPasswordActivity.class);
        // The PIN pad layout has the background image and no pattern view.
        assertNotNull(check.findViewById(R.id.check_pwd_iv_bg));
        assertNull(check.findViewById(R.id.keyboard_pattern));

        // Four presses of 1 fill a full entry that does not match the stored PIN.
        for (int i = 0; i < 4; i++) {
            check.findViewById(R.id.num1).performClick();
        }
        // The error turns the entered digits red for a moment (a running shake moves the clock
        // on, so the colour is read by a task of its own).
        final TextView entered = (TextView) check.findViewById(R.id.edit_content);
        final int[] colour = new int[1];
        entered.postDelayed(() -> colour[0] = entered.getCurrentTextColor(), 300);
        StartPath.idleFor(600);
        // The colour read 300 ms in must be red. After 600 ms the entry is empty and nothing has
        // been started.
        assertEquals(Color.RED, colour[0]);
        assertEquals("", entered.getText().toString());
        assertFalse(check.isFinishing());
        assertNull(shadowOf(app()).peekNextStartedActivity());

        typePin(check, "2580");
        assertTrue(check.isFinishing());
        follow(MainActivity.class);
    }
}
