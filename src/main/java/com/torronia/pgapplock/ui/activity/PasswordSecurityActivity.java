/*
 * Lets the user edit a security question and answer and pick a recovery email, all read from and
 * written to AppLockConfig. The fields are reloaded from AppLockConfig on every onResume. The
 * submit tap saves question and answer together. The email goes through a reusable
 * EmailSelectorDialog that writes the chosen address straight to the config.
 */
package com.torronia.pgapplock.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.controller.AnalyticsManager;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.ui.view.dialog.EmailSelectorDialog;
import com.torronia.pgapplock.utils.UIUtils;

public class PasswordSecurityActivity extends BaseSecurityActivity implements View.OnClickListener {

    private EditText            questionEdit;
    private EditText            answerEdit;
    private TextView            emailView;

    private EmailSelectorDialog emailDialog;

    public static void start(Context context) {
        GCommons.startActivitySafely(context, new Intent(context, PasswordSecurityActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_security);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so any edits not yet submitted are replaced by the stored
        // values when the user comes back to this screen.
        questionEdit.setText(AppLockConfig.getPasswordSecurityQuestion());
        answerEdit.setText(AppLockConfig.getPasswordSecurityAnswer());
        emailView.setText(AppLockConfig.getPinEmail());
    }

    private void initViews() {
        questionEdit = (EditText) findViewById(R.id.pwd_security_et_question);
        answerEdit = (EditText) findViewById(R.id.pwd_security_et_answer);
        emailView = (TextView) findViewById(R.id.pwd_security_tv_email);
        TextView submitView = (TextView) findViewById(R.id.pwd_security_tv_submit);
        ImageView backView = (ImageView) findViewById(R.id.top_iv_back);

        // onResume sets the same text right after onCreate, so this earlier set only covers the
        // time before the first resume.
        emailView.setText(AppLockConfig.getPinEmail());

        setClickListeners(this, emailView, submitView, backView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_iv_back:
                finish();
                break;

            case R.id.pwd_security_tv_email:
                showEmailSelector();
                break;

            case R.id.pwd_security_tv_submit:
                saveSecurityQuestion();
                break;

            default:
                break;
        }
    }

    private void saveSecurityQuestion() {
        // Both inputs are trimmed before the check, so whitespace-only text counts as empty. For
        // example, a question of "   " becomes "", the invalid-input tip is shown and nothing is
        // saved.
        String question = questionEdit.getText().toString().trim();
        String answer = answerEdit.getText().toString().trim();
        // Question and answer are saved only as a pair; if either is empty, neither is written.
        if (!TextUtils.isEmpty(question) && !TextUtils.isEmpty(answer)) {
            AppLockConfig.setPasswordSecurityQuestion(question);
            AppLockConfig.setPasswordSecurityAnswer(answer);
            UIUtils.showTip(R.string.set_success);
            AnalyticsManager.getInstance().logEvent("security", "change_question");
        } else {
            UIUtils.showTip(R.string.modify_security_invalid);
        }
    }

    private void showEmailSelector() {
        // The dialog and its listener are created on the first tap and reused afterwards.
        if (emailDialog == null) {
            emailDialog = new EmailSelectorDialog(this, false);
            emailDialog.setEmailListener(new EmailSelectorDialog.IEmailListener() {
                @Override
                public void onItemSelected(int index) {

                }

                @Override
                public void onEmailSet(String email) {
                    // An empty email is ignored, leaving the stored address and the label as they
                    // were.
                    if (!TextUtils.isEmpty(email)) {
                        AppLockConfig.setPinEmail(email);
                        emailView.setText(email);
                        AnalyticsManager.getInstance().logEvent("security", "change_email");
                    }
                }

            });
        }
        // Prevents showing the dialog on a finishing activity or showing the same dialog a second
        // time while it is already up.
        if (!isFinishing() && !emailDialog.isShowing()) {
            emailDialog.show();
        }

    }

}
