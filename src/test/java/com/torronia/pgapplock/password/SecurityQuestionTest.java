/*
 * Opens the password-security screen from the settings page. A question and a space-padded answer
 * are submitted and read back from AppLockConfig. The email row opens a selector dialog, whose set
 * button opens an input dialog. A malformed address is refused with a toast and leaves both the
 * dialog and the stored email unchanged. A valid address is stored and shown on the row.
 */
package com.torronia.pgapplock.password;

import static com.torronia.pgapplock.password.PasswordPath.dialogView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.start.StartPath;
import com.torronia.pgapplock.ui.activity.PasswordSecurityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The security question and the recovery email, from the settings page. */
@RunWith(RobolectricTestRunner.class)
public class SecurityQuestionTest {

    @Test
    public void questionAnswerAndEmailAreStored() throws Exception {
        PasswordPath.prepare();
        PasswordPath.settingsPage().findViewById(R.id.setting_tv_pwd_security).performClick();
        PasswordSecurityActivity security = StartPath.follow(PasswordSecurityActivity.class);

        ((EditText) security.findViewById(R.id.pwd_security_et_question)).setText("First pet?");
        ((EditText) security.findViewById(R.id.pwd_security_et_answer)).setText("  Rex ");
        security.findViewById(R.id.pwd_security_tv_submit).performClick();
        assertEquals("First pet?", AppLockConfig.getPasswordSecurityQuestion());
        // The answer was typed with surrounding spaces and is stored trimmed.
        assertEquals("Rex", AppLockConfig.getPasswordSecurityAnswer());

        security.findViewById(R.id.pwd_security_tv_email).performClick();
        assertEquals("owner@example.com",
                ((TextView) dialogView(R.id.email_seletor_tv_item1)).getText().toString());
        dialogView(R.id.email_seletor_tv_set).performClick();
        // The input dialog is the latest one now, so it is captured before any other dialog can
        // replace it.
        Dialog modify = ShadowDialog.getLatestDialog();
        EditText input = (EditText) modify.findViewById(R.id.dialog_et_input);
        input.setText("not an email");
        modify.findViewById(R.id.dialog_tv_confirm).performClick();
        // Lets the refusal toast post before it is read.
        PasswordPath.idle();
        assertEquals(security.getString(R.string.input_email_error), ShadowToast.getTextOfLatestToast());
        assertTrue(modify.isShowing());
        // The refused address leaves the stored email untouched.
        assertEquals("owner@example.com", AppLockConfig.getPinEmail());

        input.setText("new@example.com");
        modify.findViewById(R.id.dialog_tv_confirm).performClick();
        // A valid address is stored at once, with no looper run, and the email row shows it too.
        assertEquals("new@example.com", AppLockConfig.getPinEmail());
        assertEquals("new@example.com",
                ((TextView) security.findViewById(R.id.pwd_security_tv_email)).getText().toString());
    }
}
