/*
 * Sets a PG PIN at a first start. The type menu on SetPasswordActivity switches to PIN and then to
 * PG PIN, the digits are typed into the text field, and a guide page follows. The same digits are
 * then entered on the scrambled keys. Confirming stores the PIN with keyboard type 1 and the
 * completion flag, then opens MainActivity. A second launch reaches CheckPasswordActivity, where
 * the wrong keys keep it open and the right keys lead on to MainActivity.
 */
package com.torronia.pgapplock.password;

import static com.torronia.pgapplock.password.PasswordPath.dialogView;
import static com.torronia.pgapplock.password.PasswordPath.shown;
import static com.torronia.pgapplock.password.PasswordPath.typePg;
import static com.torronia.pgapplock.start.StartPath.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.start.StartPath;
import com.torronia.pgapplock.ui.activity.CheckPasswordActivity;
import com.torronia.pgapplock.ui.activity.MainActivity;
import com.torronia.pgapplock.ui.activity.SetPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The PG PIN keyboard (the pattern and the PIN at the first start are FirstStartTest's, the
 * 6-digit PIN is ForgotByAnswerTest's): typed, entered on the scrambled keys, confirmed, then the
 * check screen refuses the wrong keys and opens for the right ones.
 */
@RunWith(RobolectricTestRunner.class)
public class PgPinKeyboardTest {

    @Test
    public void pgPinIsSetThenChecked() throws Exception {
        PasswordPath.prepare();
        // An empty password makes launch a first start on SetPasswordActivity, which the cast
        // below needs.
        AppLockConfig.setPassword("");
        SetPasswordActivity set = (SetPasswordActivity) StartPath.launch();
        set.findViewById(R.id.set_password_tv_changepwd).performClick();
        PasswordPath.popup(R.id.tv_pin).performClick();
        // From PIN, the menu offers the two other types.
        set.findViewById(R.id.set_password_tv_changepwd).performClick();
        assertEquals(View.GONE, PasswordPath.popup(R.id.tv_pin).getVisibility());
        assertEquals(View.VISIBLE, PasswordPath.popup(R.id.tv_pg_pin).getVisibility());
        PasswordPath.popup(R.id.tv_pg_pin).performClick();

        ((EditText) set.findViewById(R.id.etv_pw)).setText("1357");
        // shown() picks the visible tv_next, because other keyboard layouts in the same window
        // reuse that id.
        shown(set.getWindow().getDecorView(), R.id.tv_next).performClick();
        // The first PG PIN: the guide comes before the keys.
        assertTrue(StartPath.showsText(set.getWindow().getDecorView(), set.getString(R.string.pg_pin_set_guide_hint)));
        // The id is searched again, because after the first tap the visible tv_next may belong to
        // a different layout.
        shown(set.getWindow().getDecorView(), R.id.tv_next).performClick();
        typePg(set.getWindow().getDecorView(), "1357", true);
        // The confirm dialog repeats the chosen digits.
        assertTrue(((TextView) dialogView(R.id.dialog_tv_content)).getText().toString().contains("1357"));
        dialogView(R.id.dialog_tv_confirm).performClick();

        assertEquals("1357", AppLockConfig.getPassword());
        assertEquals(1, AppLockConfig.getPasswordKeyboard());
        // prepare cleared this flag, so true here proves the PG PIN setup recorded its completion.
        assertTrue(AppLockConfig.getCompleteSetPgPin());
        assertEquals(MainActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        StartPath.launch();
        CheckPasswordActivity check = StartPath.follow(CheckPasswordActivity.class);
        // Wrong keys for every digit: the screen must neither finish nor start any activity.
        typePg(check.getWindow().getDecorView(), "1357", false);
        assertFalse(check.isFinishing());
        // peek leaves the queue untouched, so the follow below can still take MainActivity.
        assertNull(shadowOf(app()).peekNextStartedActivity());
        typePg(check.getWindow().getDecorView(), "1357", true);
        StartPath.follow(MainActivity.class);
    }
}
