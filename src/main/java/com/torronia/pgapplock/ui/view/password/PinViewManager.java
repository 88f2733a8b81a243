/*
 * Handles PIN entry in one of two layouts, each inflated from a ViewStub chosen by mode. Set mode
 * uses a PasswordEditText with the soft keyboard and hands its text to ISettingPassword when
 * confirmed. Check mode uses an on-screen digit pad: each tap appends to inputPin, and the PIN is
 * compared with ICheckPassword.getPassword() once the lengths match. A correct PIN shows green for
 * 500 ms, then calls onCheckSucceeded and reset. A wrong PIN blocks input, flashes red and
 * re-enables input after 500 ms. Fields belonging to the layout that was not inflated stay null.
 */
package com.torronia.pgapplock.ui.view.password;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.ui.view.password.listener.ICheckPassword;
import com.torronia.pgapplock.ui.view.password.listener.IKeyboard;
import com.torronia.pgapplock.ui.view.password.listener.IPasswordManager;
import com.torronia.pgapplock.ui.view.password.listener.ISettingPassword;
import com.torronia.pgapplock.utils.UIUtils;

class PinViewManager implements View.OnClickListener, IKeyboard, IPasswordManager{

    private static final int MODE_CHECK = 1;

    private static final int MODE_SET = 0;

    private static final int STAGE_SET_PIN = 0;

    /**
     * finishWithResult treats this code as a set-mode result and reports it through onPasswordSet.
     */
    private static final int RESULT_PIN_SET = 0;

    /**
     * Selects the green success sequence in finishWithResult.
     */
    private static final int RESULT_SUCCESS = 1;

    /**
     * Type code given to the listeners to mark a PIN result.
     */
    private static final int TYPE_PIN = 0;

    private ISettingPassword settingPassword;
    private ICheckPassword checkPassword;


    /**
     * 数字键的id
     */
    private int[] numberIds = new int[]{R.id.num0, R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5,
            R.id.num6, R.id.num7, R.id.num8, R.id.num9};
    private TextView contentView;
    /**
     * Digits typed in check mode, or the edit text's content once set mode confirms. It starts
     * empty and is reset to empty, never null.
     */
    private String inputPin = "";
    private View rootView;
    private Context context;
    private TextView tipView;
    private int mode = MODE_CHECK;
    private ImageView nextButton;
    /**
     * At STAGE_SET_PIN the next button is enabled by PIN length; any other value shows the reset
     * icon instead.
     */
    private int stage;
    private PasswordEditText passwordEditText;
    /**
     * Set false when a check completes, and set true again by showError's delayed runnable or by
     * reset().
     */
    private boolean inputEnabled = true;  // 密码错误时，需要短暂进制输入

    PinViewManager(View rootView, int mode) {
        this.mode = mode;
        this.rootView = rootView;
        // Cached for setFont, which applies the custom typeface to the digit keys.
        context = this.rootView.getContext();
        if (mode == MODE_SET) {
            initSetPin();
        } else {
            initCheckPin();
        }
    }

    private void initSetPin() {
        ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.layout_set_pin);
        View v = viewStub.inflate();
        final TextView nextView = (TextView) v.findViewById(R.id.tv_next);
        nextView.setText(R.string.confirm);
        passwordEditText = (PasswordEditText) v.findViewById(R.id.etv_pw);
        passwordEditText.setTextIndexChangeListener(new PasswordEditText.TextIndexChangeListener() {
            @Override
            public void onTextIndexChanged(CharSequence seq, int newIndex) {
                // Enables confirm only when the index reaches the configured length; for example,
                // with an input count of 4 it is enabled at exactly 4 characters.
                nextView.setEnabled(newIndex == passwordEditText.getInputCount());
            }
        });
        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done confirms only at full length, but it is consumed (returns true) even when
                // the input is too short.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (passwordEditText.getText().length() == passwordEditText.getInputCount()) {
                        confirmSetPin();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Posted on rootView and run 500 ms later, not at once.
        showKeyboard(passwordEditText);
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSetPin();
            }
        });
    }

    private void confirmSetPin() {
        // Hides the keyboard before the typed text is read and reported.
        hideKeyboard(passwordEditText);
        inputPin = passwordEditText.getText().toString();
        // Goes straight to settingPassword.onPasswordSet, which must already be registered.
        finishWithResult(RESULT_PIN_SET);
    }

    public void showKeyboard(final View editText) {
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        }, 500L);
    }

    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

    }

    private void initCheckPin() {
        // 使用ViewStub进行延迟加载
        ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.layout_check_pin);
        View v = viewStub.inflate();
        // Ids that the inflated layout lacks are skipped rather than wired.
        for (int i : numberIds) {
            TextView num = (TextView) v.findViewById(i);
            if (num != null) {
                setFont(num);
                num.setOnClickListener(this);
            }
        }
        ImageView delete = (ImageView) v.findViewById(R.id.img_delete);
        delete.setOnClickListener(this);
        nextButton = (ImageView) v.findViewById(R.id.img_next);
        nextButton.setOnClickListener(this);
        // for content view
        contentView = (TextView) v.findViewById(R.id.edit_content);
        tipView = (TextView) v.findViewById(R.id.edit_tip);
        // Called with inputPin still empty, so the next button starts disabled.
        updateNextButton();
    }

    private void setFont(TextView tv) {
        UIUtils.setTypeface(context, "fonts/date.otf", tv);
    }

    private void updateNextButton() {
        // Example: "" or "123" gives a disabled button, while "1234" enables it.
        if (stage == STAGE_SET_PIN) {
            if (TextUtils.isEmpty(inputPin)) {
                nextButton.setImageResource(R.drawable.ic_next_un_enabled);
                nextButton.setEnabled(false);
            } else if (inputPin.length() < 4) {
                nextButton.setImageResource(R.drawable.ic_next_un_enabled);
                nextButton.setEnabled(false);
            } else {
                nextButton.setEnabled(true);
                nextButton.setImageResource(R.drawable.ic_next_in_enabled);
            }
        } else {
            nextButton.setImageResource(R.drawable.ic_reset_password);
            nextButton.setEnabled(true);
        }
    }

    @Override
    public void setCheckPasswordListener(ICheckPassword checkPassword) {
        this.checkPassword = checkPassword;
    }

    @Override
    public void setSettingPasswordListener(ISettingPassword settingPassword) {
        this.settingPassword = settingPassword;
    }

    @Override
    public void setInputCount(int inputCount) {
        // Writes to passwordEditText, which only set mode creates.
        passwordEditText.setInputCount(inputCount);
    }

    @Override
    public void inputDigit(String value) {
        if (!inputEnabled) {
            return;
        }
        // In check mode every appended digit triggers checkPin at once; there is no separate
        // submit step.
        inputPin = inputPin + value;
        tipView.setVisibility(View.GONE);
        contentView.setText(inputPin);
        if (mode == MODE_CHECK) {
            checkPin();
        }
    }

    private void checkPin() {
        if (checkPassword == null) return;
        String pw = checkPassword.getPassword();
        // Waits until the length equals the stored password's. For a stored "1234", "123" waits
        // and "1235" fails. Because a failure empties inputPin, the input never grows past that
        // length.
        if (inputPin.length() != pw.length()) {
            return;
        }
        if (TextUtils.equals(checkPassword.getPassword(), inputPin)) {
            // Input stays blocked through the 500 ms success delay, and reset() unblocks it
            // afterwards.
            inputEnabled = false;
            finishWithResult(RESULT_SUCCESS);
        } else {
            inputEnabled = false;
            // inputPin is cleared immediately, but the text view keeps showing the wrong digits
            // until showError's 500 ms runnable blanks it.
            inputPin = "";
            showError("");
            checkPassword.onCheckFailed(TYPE_PIN);
        }
    }

    private void finishWithResult(int resultCode) {
        // Success turns the text green and, 500 ms later, restores white, blanks it, notifies the
        // listener and calls reset(). It uses contentView, which only check mode creates.
        if (resultCode == RESULT_SUCCESS) {
            int greenColor = contentView.getContext().getResources().getColor(R.color.defaultGreen);
            contentView.setTextColor(greenColor);

            contentView.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    contentView.setTextColor(Color.WHITE);
                    contentView.setText("");
                    checkPassword.onCheckSucceeded(TYPE_PIN);
                    reset();
                }
            }, 500);

        } else {
            settingPassword.onPasswordSet(TYPE_PIN, inputPin);
        }
    }

    /**
     * 密码错误时进行提示
     * @param tip
     */
    private void showError(final String tip) {
        // 短暂的将字体改为红色
        contentView.getHandler().postDelayed(new Runnable() {
            // Both runnables are timed from this call, so the text turns red with the error
            // animation at 250 ms and is restored at 500 ms.
            @Override
            public void run() {
                contentView.setTextColor(Color.RED);
                // 加入动画效果
            UIUtils.playErrorAnimation(contentView.getContext(), contentView);
            }
        }, 250);
        // 然后还原
        contentView.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Re-enables the keypad that checkPin disabled on failure.
                inputEnabled = true;
                contentView.setTextColor(Color.WHITE);
                contentView.setText("");
                // The tip is shown only for a non-empty message; checkPin passes "", so the tip
                // stays hidden there.
                if (!TextUtils.isEmpty(tip)) {
                    tipView.setVisibility(View.VISIBLE);
                    tipView.setText(tip);
                }
            }
        }, 500);
    }

    public void deleteLast() {
        // Deleting from an empty PIN is a no-op.
        if (inputPin.length() <= 0) {
            return;
        }
        inputPin = inputPin.substring(0, inputPin.length() - 1);
        contentView.setText(inputPin);
        // only for setting
        if (mode == MODE_SET) {
            // When the last digit is removed in set mode, the tip shows the first-entry or repeat
            // prompt depending on stage.
            if (TextUtils.isEmpty(inputPin)) {
                tipView.setVisibility(View.VISIBLE);
                if (stage == STAGE_SET_PIN) {
                    tipView.setText(R.string.input_pin);
                } else {
                    tipView.setText(R.string.input_pin_again);
                }
            }
            updateNextButton();
        }
    }

    @Override
    public void confirm() {
        // no-op
    }

    @Override
    public void showPinInput() {
        // Only set mode has the edit text; it asks for the soft keyboard again.
        if (passwordEditText != null) {
            showKeyboard(passwordEditText);
        }
    }

    /**
     * Resets pin input.
     */
    public void reset() {
        // Returns to the first stage with empty, enabled input. contentView is null-checked
        // because set mode never assigns it.
        inputPin = "";
        stage = STAGE_SET_PIN;
        if (contentView != null) {
            contentView.setText(inputPin);
        }
        inputEnabled = true;
        updateNextButton();
    }

    @Override
    public void onClick(View v) {
        // Delete and next are matched by id; any other clicked view is treated as a digit key,
        // cast to TextView, and its label is appended.
        switch (v.getId()) {
            case R.id.img_delete:
                deleteLast();
                break;
            case R.id.img_next:
                confirm();
                break;
            default:
                inputDigit(((TextView) v).getText().toString());
                break;
        }
    }
}
