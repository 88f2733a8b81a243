/*
 * Lets the user enter a new lock password on the keyboard type the caller chose, stores it, and
 * then either closes or offers to set a security question. The launcher passes the keyboard type
 * as the "keyboard" extra. setupViews hands that type to PasswordView, which calls back
 * onPasswordSet once input is complete. onPasswordSet saves the password and keyboard in
 * AppLockConfig. Only on the first password, and only when no security answer is stored, does it
 * show SetSecurityDialog, and every outcome of that dialog finishes the activity. The screen also
 * finishes itself in onStop, so it does not stay behind once it leaves the foreground.
 */
package com.torronia.pgapplock.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.controller.AnalyticsManager;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.ui.view.dialog.SetPinLengthDialog;
import com.torronia.pgapplock.ui.view.dialog.SetSecurityDialog;
import com.torronia.pgapplock.ui.view.password.PasswordView;
import com.torronia.pgapplock.ui.view.password.listener.ISettingPassword;
import com.torronia.pgapplock.utils.StringUtils;
import com.torronia.pgapplock.utils.UIUtils;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener, ISettingPassword {

    /**
     * Kept as a field so the PIN length dialog can change the input length of this same view
     * later.
     */
    private PasswordView      passwordView;
    /**
     * Created lazily by showSecurityDialog and then reused. It stays null unless that dialog was
     * needed, and onDestroy checks for that.
     */
    private SetSecurityDialog securityDialog;

    public static void start(Context context, int keyBoard) {
        Intent intent = new Intent(context, ResetPasswordActivity.class);
        // The keyboard type is required: setupViews finishes at once when this extra is absent.
        intent.putExtra("keyboard", keyBoard);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startForResult(Activity context, int keyBoard, int code) {
        Intent intent = new Intent(context, ResetPasswordActivity.class);
        intent.putExtra("keyboard", keyBoard);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivityForResult(intent, code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        setupViews();

    }

    private void setupViews() {
        Intent intent = getIntent();
        int keyBoard;
        // Without the extra there is no keyboard to set up, so the screen closes before any view
        // is bound. The default 2 is never used, because hasExtra was checked first.
        if (intent != null && intent.hasExtra("keyboard")) {
            keyBoard = intent.getIntExtra("keyboard", 2);
        } else {
            finish();
            return;
        }
        passwordView = (PasswordView) findViewById(R.id.layout_pw);
        passwordView.setupWithSettingPassword(0, keyBoard, this);
        ImageView ivBack = (ImageView) findViewById(R.id.top_iv_back);
        ImageView ivMore = (ImageView) findViewById(R.id.top_iv_more);
        // Type 2 is the pattern entry in SelectPasswordKeyboardActivity's list. For every other
        // type, the more button is shown and opens the PIN length choice.
        if (keyBoard != 2) {
            ivMore.setVisibility(View.VISIBLE);
        }
        setClickListeners(this, ivBack, ivMore);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (securityDialog != null) {
            // Passes 5 when no security answer is stored and 4 when one is. It then dismisses a
            // dialog that is still showing, so the dialog does not outlive the window.
            securityDialog.trackQuestionGuide(
                            StringUtils.isEmpty(AppLockConfig.getPasswordSecurityAnswer())
                                            ? 5
                                            : 4);
            if (securityDialog.isShowing()) {
                securityDialog.dismiss();
            }
        }
    }

    @Override
    public void onPasswordSet(int keyBoard, String password) {
        AppLockConfig.setPassword(password);
        // The old keyboard is read before it is overwritten so that a change can be detected. For
        // example, old 2 and new 0 logs "0" and broadcasts "action_key_pad_change", while 0
        // followed by 0 does neither.
        int currentKeyboard = AppLockConfig.getPasswordKeyboard();
        AppLockConfig.setPasswordKeyboard(keyBoard);
        if (currentKeyboard != keyBoard) {
            AnalyticsManager.getInstance()
                    .logEventWithParam("password", "reset_keyboard", "" + keyBoard);
            sendKeyboardChangedBroadcast();
        }
        // RESULT_OK is set before either branch, so a caller using startForResult sees success
        // whether the activity finishes now or after the security dialog.
        setResult(RESULT_OK);
        UIUtils.showTip(R.string.set_success);
        // The security dialog is offered only once. The first-set flag is cleared right after the
        // dialog is shown, so later resets go straight to finish.
        if (StringUtils.isEmpty(AppLockConfig.getPasswordSecurityAnswer()) &&
                        AppLockConfig.getFirstSetPwd()) {
            showSecurityDialog();
            AppLockConfig.setFirstSetPwd(false);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_iv_back:
                finish();
                break;
            case R.id.top_iv_more:
                showPinLengthDialog();
                break;
        }
    }

    private void showPinLengthDialog() {
        SetPinLengthDialog pinLengthDialog = new SetPinLengthDialog(this, new SetPinLengthDialog.IClick() {
            @Override
            public void onLengthSelected(int length) {
                if (passwordView != null) {
                    passwordView.setPinInputLength(length);
                    passwordView.showInput();
                }
            }
        });
        pinLengthDialog.show();
    }

    private void sendKeyboardChangedBroadcast() {
        Intent intent = new Intent("action_key_pad_change");
        sendBroadcast(intent);
    }

    private void showSecurityDialog() {
        // Listeners are attached only when the dialog is first built. Confirm opens
        // PasswordSecurityActivity and finishes this screen; cancel and a back-key cancel also
        // finish it.
        if (null == securityDialog) {
            securityDialog = new SetSecurityDialog(this);
            securityDialog.setListener(new SetSecurityDialog.ISetSecurityListener() {
                @Override
                public void onConfirm() {
                    PasswordSecurityActivity.start(ResetPasswordActivity.this);
                    finish();
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
            securityDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
        }
        // Avoids showing a dialog on a finishing activity, and avoids showing it twice.
        if (!this.isFinishing() && !securityDialog.isShowing()) {
            securityDialog.show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen discards it, so a half-entered password is never resumed later.
        finish();
    }
}
