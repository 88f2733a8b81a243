/*
 * Changes the password from the settings page to the pattern keyboard, checks what that stores and
 * announces, then launches the app again and unlocks it with the new pattern. The flow runs
 * through SelectPasswordKeyboardActivity, then ResetPasswordActivity where the pattern is drawn
 * twice, a confirm dialog and PasswordSecurityActivity. On launch CheckPasswordActivity must keep
 * a wrong pattern out and open MainActivity for the right one. StartPath.follow moves to each
 * started screen, and PasswordPath prepares the state and supplies the page, the drawing and the
 * idling.
 */
package com.torronia.pgapplock.password;

import static com.torronia.pgapplock.password.PasswordPath.dialogView;
import static com.torronia.pgapplock.password.PasswordPath.drawPattern;
import static com.torronia.pgapplock.start.StartPath.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.start.StartPath;
import com.torronia.pgapplock.ui.activity.CheckPasswordActivity;
import com.torronia.pgapplock.ui.activity.MainActivity;
import com.torronia.pgapplock.ui.activity.PasswordSecurityActivity;
import com.torronia.pgapplock.ui.activity.ResetPasswordActivity;
import com.torronia.pgapplock.ui.activity.SelectPasswordKeyboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings' "change password" to a new keyboard, then the first-time security offer;
 * the check screen then takes the new pattern.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    @Test
    public void newPatternIsStoredAndAnnounced() throws Exception {
        PasswordPath.prepare();
        MainActivity main = PasswordPath.settingsPage();
        main.findViewById(R.id.setting_tv_pwd_modify).performClick();

        SelectPasswordKeyboardActivity select = StartPath.follow(SelectPasswordKeyboardActivity.class);
        PasswordPath.idle();
        RecyclerView types = (RecyclerView) select.findViewById(R.id.pwd_type_rv_content);
        // Adapter position 0 is the pattern entry and 2 the PIN entry; only the current keyboard,
        // PIN, shows its status mark.
        View pattern = types.findViewHolderForAdapterPosition(0).itemView;
        View pin = types.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(View.GONE, pattern.findViewById(R.id.item_iv_status).getVisibility());
        assertEquals(View.VISIBLE, pin.findViewById(R.id.item_iv_status).getVisibility());
        pattern.performClick();

        ResetPasswordActivity reset = StartPath.follow(ResetPasswordActivity.class);
        PasswordPath.idleFor(100);
        View board = reset.findViewById(R.id.keyboard_pattern);
        // The same five dots 1-4-7-8-9 are drawn as entry and again as confirmation, with 600 ms
        // of looper time between so the first draw's handling finishes.
        drawPattern(board, 1, 4, 7, 8, 9);
        PasswordPath.idleFor(600);
        drawPattern(board, 1, 4, 7, 8, 9);

        // The pattern is stored as its dots in drawing order, 14789, and the keyboard id becomes
        // 2, unlike the adapter position 0.
        assertEquals("14789", AppLockConfig.getPassword());
        assertEquals(2, AppLockConfig.getPasswordKeyboard());
        boolean announced = false;
        // Any broadcast with action_key_pad_change counts, and the OR keeps the flag once it is
        // set.
        for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
            announced |= "action_key_pad_change".equals(sent.getAction());
        }
        assertTrue(announced);
        // The confirm dialog closes the reset screen, and PasswordSecurityActivity must follow.
        dialogView(R.id.dialog_tv_confirm).performClick();
        assertTrue(reset.isFinishing());
        StartPath.follow(PasswordSecurityActivity.class);

        // The pattern keyboard on the check screen: a wrong pattern stays, the new one opens.
        StartPath.launch();
        CheckPasswordActivity check = StartPath.follow(CheckPasswordActivity.class);
        PasswordPath.idleFor(100);
        // 1-2-3-6 is not the stored 14789, so after the idle no activity may have started.
        drawPattern(check.findViewById(R.id.keyboard_pattern), 1, 2, 3, 6);
        PasswordPath.idleFor(600);
        assertNull(shadowOf(app()).peekNextStartedActivity());
        // The right pattern must lead to MainActivity.
        drawPattern(check.findViewById(R.id.keyboard_pattern), 1, 4, 7, 8, 9);
        PasswordPath.idleFor(600);
        StartPath.follow(MainActivity.class);
    }
}
