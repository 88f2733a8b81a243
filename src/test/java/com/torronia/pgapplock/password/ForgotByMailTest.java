/*
 * Covers the recovery-email path against the shared api server, whose received("mailotp") list
 * records every mail request. Setting a first PIN together with an email sends a welcome mail. The
 * forgot screen then asks for a temporary code, which the test reads from the mailed params and
 * enters, first wrongly and then rightly. Mail positions are counted from the size at the start,
 * so mails that are already there do not shift the indexes.
 */
package com.torronia.pgapplock.password;

import static com.torronia.pgapplock.start.StartPath.app;
import static com.torronia.pgapplock.start.StartPath.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.start.StartPath;
import com.torronia.pgapplock.ui.activity.CheckPasswordActivity;
import com.torronia.pgapplock.ui.activity.ForgotPasswordActivity;
import com.torronia.pgapplock.ui.activity.MainActivity;
import com.torronia.pgapplock.ui.activity.ResetPasswordActivity;
import com.torronia.pgapplock.ui.activity.SetPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.AppApiServer;
import stubs.server.Servers;

/**
 * The welcome mail when the first password gets its email, then forgot password by a
 * mailed six-digit code (the api stand-in keeps the mails).
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotByMailTest {

    /**
     * Taken from the shared servers at the start of the test; mails() and mailCount() both read
     * it.
     */
    private AppApiServer api;

    @Test
    public void mailedCodeOpensResetOncePerDay() throws Exception {
        api = Servers.shared().api;
        PasswordPath.prepare();
        // Blanking the password and the email after prepare makes launch a first start on
        // SetPasswordActivity, which the cast below needs.
        AppLockConfig.setPassword("");
        AppLockConfig.setPinEmail("");
        // Baseline for indexing: with three earlier mails the welcome mail is at index 3 and the
        // code mail at index 4.
        int mails = mails().size();

        SetPasswordActivity set = (SetPasswordActivity) StartPath.launch();
        set.findViewById(R.id.set_password_tv_changepwd).performClick();
        PasswordPath.popup(R.id.tv_pin).performClick();
        ((EditText) set.findViewById(R.id.etv_pw)).setText(PasswordPath.PIN);
        set.findViewById(R.id.tv_next).performClick();
        ((EditText) set.findViewById(R.id.et_email)).setText("owner@example.com");
        set.findViewById(R.id.tv_confirm).performClick();
        // Mail sending finishes asynchronously, so the test polls until both the extra mail and
        // the saved password are present.
        waitUntil(() -> mailCount() == mails + 1 && AppLockConfig.hasPassword());
        AppApiServer.Received welcome = mails().get(mails);
        assertEquals("welcome", welcome.parts.get("template"));
        assertEquals("owner@example.com", welcome.parts.get("to"));
        // Finishing the first password starts MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        StartPath.launch();
        CheckPasswordActivity check = StartPath.follow(CheckPasswordActivity.class);
        check.findViewById(R.id.tv_menu).performClick();
        PasswordPath.popup(R.id.tv_forgot_password).performClick();
        ForgotPasswordActivity forgot = StartPath.follow(ForgotPasswordActivity.class);
        // The email section is shown because a recovery email is now stored.
        assertTrue(forgot.findViewById(R.id.layout_password_safe_email).isShown());

        forgot.findViewById(R.id.tv_send_temp_password).performClick();
        // Waits for the second mail and for the temporary code to be saved in AppLockConfig.
        waitUntil(() -> mailCount() == mails + 2 && !AppLockConfig.getSafeTempPassword().isEmpty());
        AppApiServer.Received otp = mails().get(mails + 1);
        assertEquals("tempotp", otp.parts.get("template"));
        assertEquals("owner@example.com", otp.parts.get("to"));
        // The group captures exactly six digits after "tempCode" in the params text.
        Matcher m = Pattern.compile("\"tempCode\":\"(\\d{6})\"").matcher(otp.parts.get("params"));
        // The params text serves as the failure message, so a mismatch shows what was actually
        // sent.
        assertTrue(otp.parts.get("params"), m.find());
        String code = m.group(1);

        forgot.findViewById(R.id.tv_send_temp_password).performClick();
        // A second request right after the first is refused with a toast, and the final count
        // check confirms that it sent no mail.
        assertEquals(forgot.getString(R.string.get_safe_code_fail_tips), ShadowToast.getTextOfLatestToast());

        EditText input = (EditText) forgot.findViewById(R.id.tv_input_temp_password);
        View check2 = forgot.findViewById(R.id.tv_check_temp_password);
        // The wrong code is chosen so it can never match: 111111 if the mailed code is 000000,
        // otherwise 000000.
        input.setText(code.equals("000000") ? "111111" : "000000");
        check2.performClick();
        assertEquals(forgot.getString(R.string.wrong_safe_temp_password), ShadowToast.getTextOfLatestToast());
        assertFalse(forgot.isFinishing());
        input.setText(code);
        check2.performClick();
        assertTrue(forgot.isFinishing());
        StartPath.follow(ResetPasswordActivity.class);
        // Still exactly two new mails, so neither the refused send nor the code checks mailed
        // anything.
        assertEquals(mails + 2, mailCount());
    }

    /**
     * Covers the welcome and temp-code mails alike, which are told apart by their "template" part.
     */
    private List<AppApiServer.Received> mails() throws IOException {
        return api.received("mailotp");
    }

    /**
     * Wraps IOException as an unchecked exception, so the waitUntil conditions can call it without
     * handling the checked one.
     */
    private int mailCount() {
        try {
            return mails().size();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
