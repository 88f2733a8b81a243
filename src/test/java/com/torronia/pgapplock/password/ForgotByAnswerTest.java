/*
 * Drives the recovery-by-answer flow from the check screen's menu. It stores a question and answer
 * in AppLockConfig and launches the app. A case-changed answer is refused and the exact one
 * accepted. The reset screen, switched to six digits from its menu, then saves a new PIN under the
 * plain PIN keyboard type.
 */
package com.torronia.pgapplock.password;

import static com.torronia.pgapplock.password.PasswordPath.dialogView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.start.StartPath;
import com.torronia.pgapplock.ui.activity.CheckPasswordActivity;
import com.torronia.pgapplock.ui.activity.ForgotPasswordActivity;
import com.torronia.pgapplock.ui.activity.ResetPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Forgot password from the check screen's menu; the exact answer opens the reset screen,
 * where a 6-digit PIN (SetPinLengthDialog) is set.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotByAnswerTest {

    @Test
    public void exactAnswerLeadsToANewPin() throws Exception {
        PasswordPath.prepare();
        // These are set after prepare, because prepare blanks both the question and the answer.
        AppLockConfig.setPasswordSecurityQuestion("First pet?");
        AppLockConfig.setPasswordSecurityAnswer("Rex");
        StartPath.launch();
        CheckPasswordActivity check = StartPath.follow(CheckPasswordActivity.class);
        check.findViewById(R.id.tv_menu).performClick();
        PasswordPath.popup(R.id.tv_forgot_password).performClick();

        ForgotPasswordActivity forgot = StartPath.follow(ForgotPasswordActivity.class);
        assertEquals("First pet?",
                ((TextView) forgot.findViewById(R.id.tv_password_safe_question_title)).getText().toString());
        EditText answer = (EditText) forgot.findViewById(R.id.tv_password_safe_question_answer);
        // "rex" differs from the stored "Rex" only in case, so the refusal below shows that the
        // answer check is case-sensitive.
        answer.setText("rex");
        forgot.findViewById(R.id.tv_check_answer).performClick();
        // Runs the main looper's queued tasks so the refusal toast is posted before it is read.
        PasswordPath.idle();
        assertEquals(forgot.getString(R.string.wrong_answer), ShadowToast.getTextOfLatestToast());
        // A wrong answer keeps the screen open for another try.
        assertFalse(forgot.isFinishing());
        answer.setText("Rex");
        forgot.findViewById(R.id.tv_check_answer).performClick();
        // An accepted answer finishes the screen at once, with no looper run needed.
        assertTrue(forgot.isFinishing());

        ResetPasswordActivity reset = StartPath.follow(ResetPasswordActivity.class);
        reset.findViewById(R.id.top_iv_more).performClick();
        dialogView(R.id.layout_six).performClick();
        StartPath.pinNeedsLength(reset, R.id.etv_pw, R.id.tv_next, "1357", "135790").performClick();
        assertEquals("135790", AppLockConfig.getPassword());
        // Type 0 is the plain PIN keyboard set by prepare, so the six-digit reset keeps that type.
        assertEquals(0, AppLockConfig.getPasswordKeyboard());
        assertTrue(reset.isFinishing());
    }
}
