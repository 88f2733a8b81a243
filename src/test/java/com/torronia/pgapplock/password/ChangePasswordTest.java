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
 * Job 2: the settings' "change password" to a new keyboard, then the first-time security offer;
 * the check screen then takes the new pattern.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    @Test
    public void newPatternIsStoredAndAnnounced() throws Exception {
        PasswordPath.prepare();
        System.err.println("T 37 " + System.currentTimeMillis());
        MainActivity main = PasswordPath.settingsPage();
        System.err.println("T 38 " + System.currentTimeMillis());
        main.findViewById(R.id.setting_tv_pwd_modify).performClick();
        System.err.println("T 39 " + System.currentTimeMillis());

        SelectPasswordKeyboardActivity select = StartPath.follow(SelectPasswordKeyboardActivity.class);
        System.err.println("T 41 " + System.currentTimeMillis());
        PasswordPath.idle();
        System.err.println("T 42 " + System.currentTimeMillis());
        RecyclerView types = (RecyclerView) select.findViewById(R.id.pwd_type_rv_content);
        System.err.println("T 43 " + System.currentTimeMillis());
        View pattern = types.findViewHolderForAdapterPosition(0).itemView;
        System.err.println("T 44 " + System.currentTimeMillis());
        View pin = types.findViewHolderForAdapterPosition(2).itemView;
        System.err.println("T 45 " + System.currentTimeMillis());
        assertEquals(View.GONE, pattern.findViewById(R.id.item_iv_status).getVisibility());
        System.err.println("T 46 " + System.currentTimeMillis());
        assertEquals(View.VISIBLE, pin.findViewById(R.id.item_iv_status).getVisibility());
        System.err.println("T 47 " + System.currentTimeMillis());
        pattern.performClick();
        System.err.println("T 48 " + System.currentTimeMillis());

        ResetPasswordActivity reset = StartPath.follow(ResetPasswordActivity.class);
        System.err.println("T 50 " + System.currentTimeMillis());
        PasswordPath.idleFor(100);
        System.err.println("T 51 " + System.currentTimeMillis());
        View board = reset.findViewById(R.id.keyboard_pattern);
        System.err.println("T 52 " + System.currentTimeMillis());
        drawPattern(board, 1, 4, 7, 8, 9);
        System.err.println("T 53 " + System.currentTimeMillis());
        PasswordPath.idleFor(600);
        System.err.println("T 54 " + System.currentTimeMillis());
        drawPattern(board, 1, 4, 7, 8, 9);
        System.err.println("T 55 " + System.currentTimeMillis());

        assertEquals("14789", AppLockConfig.getPassword());
        System.err.println("T 57 " + System.currentTimeMillis());
        assertEquals(2, AppLockConfig.getPasswordKeyboard());
        System.err.println("T 58 " + System.currentTimeMillis());
        boolean announced = false;
        System.err.println("T 59 " + System.currentTimeMillis());
        for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
            announced |= "action_key_pad_change".equals(sent.getAction());
        }
        assertTrue(announced);
        System.err.println("T 63 " + System.currentTimeMillis());
        dialogView(R.id.dialog_tv_confirm).performClick();
        System.err.println("T 64 " + System.currentTimeMillis());
        assertTrue(reset.isFinishing());
        System.err.println("T 65 " + System.currentTimeMillis());
        StartPath.follow(PasswordSecurityActivity.class);
        System.err.println("T 66 " + System.currentTimeMillis());

        // Job 1's pattern keyboard on the check screen: a wrong pattern stays, the new one opens.
        StartPath.launch();
        System.err.println("T 69 " + System.currentTimeMillis());
        CheckPasswordActivity check = StartPath.follow(CheckPasswordActivity.class);
        System.err.println("T 70 " + System.currentTimeMillis());
        PasswordPath.idleFor(100);
        System.err.println("T 71 " + System.currentTimeMillis());
        drawPattern(check.findViewById(R.id.keyboard_pattern), 1, 2, 3, 6);
        System.err.println("T 72 " + System.currentTimeMillis());
        PasswordPath.idleFor(600);
        System.err.println("T 73 " + System.currentTimeMillis());
        assertNull(shadowOf(app()).peekNextStartedActivity());
        System.err.println("T 74 " + System.currentTimeMillis());
        drawPattern(check.findViewById(R.id.keyboard_pattern), 1, 4, 7, 8, 9);
        System.err.println("T 75 " + System.currentTimeMillis());
        PasswordPath.idleFor(600);
        System.err.println("T 76 " + System.currentTimeMillis());
        StartPath.follow(MainActivity.class);
        System.err.println("T 77 " + System.currentTimeMillis());
    }
}
