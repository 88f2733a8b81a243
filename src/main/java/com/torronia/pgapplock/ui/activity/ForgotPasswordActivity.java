/*
 * Offers two ways to regain access when the lock password is forgotten: answering the stored
 * security question, or entering a six-digit code sent by email. The question route is offered,
 * and preselected, only when both a question and an answer are stored; otherwise only the email
 * section is shown. A sent code is stored in AppLockConfig as "millis&code". A new code can be
 * requested only once a day, and a code is accepted only within 24 hours of being stored. Either
 * successful check opens ResetPasswordActivity with the stored keyboard type and closes this
 * screen.
 */
package com.torronia.pgapplock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.controller.AnalyticsManager;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.network.PGNetManager;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.utils.LogUtils;
import com.torronia.pgapplock.utils.NetworkUtil;
import com.torronia.pgapplock.utils.RandomUtils;
import com.torronia.pgapplock.utils.UIUtils;

import rx.functions.Action1;

public class ForgotPasswordActivity extends BaseActivity
    implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Looked up again on each verifyAnswer call.
     */
    private EditText answerInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        initViews();
        AnalyticsManager.getInstance().logEvent("forgot_password", "show");
    }

    private void initViews() {
        // Both the question and the answer must be non-empty for the question route to be offered.
        if (!TextUtils.isEmpty(AppLockConfig.getPasswordSecurityQuestion())
            && !TextUtils.isEmpty(AppLockConfig.getPasswordSecurityAnswer())) {
            findViewById(R.id.layout_type).setVisibility(View.VISIBLE);
            RadioGroup typeRG = (RadioGroup) findViewById(R.id.rg_type);
            typeRG.setOnCheckedChangeListener(this);
            // The listener is registered before this check, so onCheckedChanged runs now and sets
            // the initial icons and visible section.
            typeRG.check(R.id.btn_password_safe_question);
            findViewById(R.id.layout_password_safe_question).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_password_safe_question_title)).setText(AppLockConfig.getPasswordSecurityQuestion());
        } else {
            findViewById(R.id.layout_password_safe_email).setVisibility(View.VISIBLE);
        }

        TextView checkAnswerButton = (TextView) findViewById(R.id.tv_check_answer);
        ((TextView) findViewById(R.id.tv_password_safe_email)).setText(AppLockConfig.getPinEmail());

        TextView sendBT = (TextView) findViewById(R.id.tv_send_temp_password);
        TextView checkTempPwBT = (TextView) findViewById(R.id.tv_check_temp_password);
        TextView feedbackTv = (TextView) findViewById(R.id.tv_feedback);
        ImageView backIV = (ImageView) findViewById(R.id.top_iv_back);
        setClickListeners(this, new View[]{checkAnswerButton, sendBT, checkTempPwBT, feedbackTv, backIV});
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Stay 0 for any other id, which clears the icons on both buttons.
        int questionR = 0;
        int emailR = 0;
        switch (checkedId) {
            case R.id.btn_password_safe_question:
                findViewById(R.id.layout_password_safe_question).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_password_safe_email).setVisibility(View.GONE);
                questionR = R.drawable.ic_selected_pressed;
                emailR = R.drawable.ic_selected_normal;
                break;
            case R.id.btn_password_safe_email:
                findViewById(R.id.layout_password_safe_question).setVisibility(View.GONE);
                findViewById(R.id.layout_password_safe_email).setVisibility(View.VISIBLE);
                questionR = R.drawable.ic_selected_normal;
                emailR = R.drawable.ic_selected_pressed;
                break;
        }

        ((RadioButton) findViewById(R.id.btn_password_safe_question)).setCompoundDrawablesWithIntrinsicBounds(questionR, 0, 0, 0);
        ((RadioButton) findViewById(R.id.btn_password_safe_email)).setCompoundDrawablesWithIntrinsicBounds(emailR, 0, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_iv_back:
                finish();
                break;
            case R.id.tv_check_answer:
                verifyAnswer();
                AnalyticsManager.getInstance().logEventWithParam("forgot_password", "type", "1");
                break;
            case R.id.tv_send_temp_password:
                sendSafeCodeIfAllowed();
                break;
            case R.id.tv_check_temp_password:
                verifyTempPassword();
                AnalyticsManager.getInstance().logEventWithParam("forgot_password", "type", "0");
                break;
            case R.id.tv_feedback:
                Intent i = new Intent();
                i.setClass(this, HelpActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                AnalyticsManager.getInstance().logEvent("forgot_password", "help");
                break;
        }
    }

    private void verifyAnswer() {
        answerInput = (EditText) findViewById(R.id.tv_password_safe_question_answer);

        String inputStr = answerInput.getText().toString().trim();
        // The trimmed input must match the stored answer exactly, including case.
        if (!TextUtils.equals(inputStr, AppLockConfig.getPasswordSecurityAnswer())) {
            UIUtils.showTip(R.string.wrong_answer);
            return;
        }
        // Started from the application context rather than this activity.
        ResetPasswordActivity.start(PGApp.getAppContext(), AppLockConfig.getPasswordKeyboard());
        finish();
    }

    private void sendSafeCodeIfAllowed() {
        if (NetworkUtil.getNetworkType(this) == 0) {
            UIUtils.showTip(UIUtils.getString(R.string.invalid_network));
            return;
        }

        // A new code may be requested only once the stored one ("time&code") is older than a day
        String tempPw = AppLockConfig.getSafeTempPassword();
        boolean allow = true;
        if (!TextUtils.isEmpty(tempPw)) {
            String[] ss = tempPw.split("&");
            // 24*60*60*1000 is 86,400,000 ms; a code stored at T and requested again at T+20h
            // gives 72,000,000, which is not greater, so the request is refused.
            allow = System.currentTimeMillis() - Long.parseLong(ss[0]) > 24 * 60 * 60 * 1000;
        }
        if (!allow) {
            UIUtils.showTip(UIUtils.getString(R.string.get_safe_code_fail_tips));
        } else {

            sendSafeCode();
        }
    }

    private void sendSafeCode() {
        UIUtils.showTip(UIUtils.getString(R.string.feedback_submiting));

        // The code is generated here and saved with its timestamp only after the mail request
        // succeeds.
        final String code = RandomUtils.randomDigits(6);
        PGNetManager.getInstance()
                .sendTempOtpMail(code)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // The success time becomes the new stamp, which restarts both the resend
                        // limit and the expiry window.
                        AppLockConfig.setSafeTempPassword(System.currentTimeMillis() + "&" + code);
                        UIUtils.showTip(UIUtils.getString(R.string.get_safe_code_fail_tips));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        UIUtils.showTip(UIUtils.getString(R.string.try_again));
                        LogUtils.logMessage("sendSafeCode>>" + throwable.getMessage());
                    }
                });
    }

    private void verifyTempPassword() {
        // Taken untrimmed, unlike the security answer, so stray spaces make it fail to match.
        String tempPassword = ((EditText) findViewById(R.id.tv_input_temp_password)).getText().toString();
        if (TextUtils.isEmpty(tempPassword)) {
            UIUtils.showTip(R.string.wrong_safe_temp_password);
            return;
        }

        String tempCode = AppLockConfig.getSafeTempPassword();
        if (TextUtils.isEmpty(tempCode)) {
            UIUtils.showTip(R.string.wrong_safe_temp_password);
            return;
        }

        String[] ss = tempCode.split("&");
        // A stored value without exactly one "&" leads to no message and no action.
        if (ss != null && ss.length == 2) {
            long timeStamp = Long.parseLong(ss[0]);
            // Uses the same 86,400,000 ms window as the resend check; a code stored 25 hours ago
            // is reported as timed out even if it matches.
            boolean timeOut = System.currentTimeMillis() - timeStamp > 24 * 60 * 60 * 1000;
            if (timeOut) {
                UIUtils.showTip(R.string.safe_temp_password_time_out);
            }else{
                if (TextUtils.equals(ss[1], tempPassword)) {
                    // This screen finishes right after starting the reset, so request code 0 is
                    // never answered here.
                    ResetPasswordActivity.startForResult(this, AppLockConfig.getPasswordKeyboard(), 0);
                    finish();
                }else{
                    UIUtils.showTip(R.string.wrong_safe_temp_password);
                }
            }
        }
    }
}
