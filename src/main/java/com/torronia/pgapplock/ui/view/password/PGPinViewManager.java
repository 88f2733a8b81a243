/*
 * Drives a grouped-digit PIN screen: four views each show a group of three digits, and the user
 * picks one group for each PIN position or draws a pattern on the same layout. The constructor
 * chooses the flow from mode. In mode 0 the user types a new PIN into a PasswordEditText, may see
 * a guide, re-enters the PIN on the group screen and confirms it in a dialog. In modes 1 and 2 the
 * group screen opens at once and input is checked against the listener's password or the guide's
 * pattern. Picked groups collect in inputText separated by "#"; once their count reaches the
 * target length they are matched position by position, and the result is dispatched by mode.
 */
package com.torronia.pgapplock.ui.view.password;

import android.content.Context;
import android.content.DialogInterface;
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
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.ui.view.dialog.PGPwdConfirmDialog;
import com.torronia.pgapplock.ui.view.password.listener.ICheckPassword;
import com.torronia.pgapplock.ui.view.password.listener.IKeyboard;
import com.torronia.pgapplock.ui.view.password.listener.IPGPinGuide;
import com.torronia.pgapplock.ui.view.password.listener.IPasswordManager;
import com.torronia.pgapplock.ui.view.password.listener.ISettingPassword;
import com.torronia.pgapplock.utils.RandomUtils;
import com.torronia.pgapplock.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Responsible for managing the PG pin input view
 */

class PGPinViewManager implements View.OnClickListener, IKeyboard, IPasswordManager {
    /**
     * Fixed in the constructor and read by every dispatch below: 0 sets a new PIN, 1 checks
     * against checkPasswordListener, and 2 checks against pinGuide.
     */
    private int mode = 1;//0-接收设置，1-接收校验，2-引导
    /**
     * Filled in by showCheckPin; refreshNumbers writes one generated group into each view, so
     * there can be at most four groups.
     */
    private PGPinView[] pinViews = new PGPinView[4];
    private TextView editContent;
    private TextView tipView;//提示文字
    /**
     * False from the end of an attempt until its delayed reset or reset(), so taps made while
     * success or error feedback is on screen are ignored.
     */
    private boolean inputEnabled = true;
    /**
     * Only verifyPattern reads this, as the length of the placeholder it shows; setInputCount and
     * a mode 1 pattern check overwrite it.
     */
    private int inputCount = 4;
    /**
     * Groups picked so far, joined by "#", e.g. "147#258" after two picks; the number of groups,
     * not of characters, is compared with the target length.
     */
    private String inputText = "";
    /**
     * The new PIN typed on the set-PIN screen in mode 0, used as the target for re-entry; reset
     * and showPinInput clear it.
     */
    private String pinText = "";

    private ICheckPassword checkPasswordListener;
    private ISettingPassword settingPasswordListener;
    private View rootView;
    private View checkPinLayout;
    private IPGPinGuide pinGuide;
    private View guideLayout;
    private PGPwdConfirmDialog confirmDialog;
    private View setPinLayout;
    private PasswordEditText pinEditText;
    /**
     * Groups from the last generateGroups call, kept so that refreshNumbers(true) can scramble the
     * same digits instead of making new groups.
     */
    private List[] patternLists;

    //开启设置密码模式
    private void initSetPin() {
        // A ViewStub can be inflated only once and leaves the view hierarchy afterwards, so the
        // inflated layout is kept and reused on later calls.
        if (setPinLayout == null) {
            ViewStub setPin = (ViewStub) rootView.findViewById(R.id.layout_set_pin);
            setPinLayout = setPin.inflate();
        }

        PasswordEditText editText = (PasswordEditText) setPinLayout.findViewById(R.id.etv_pw);
        this.pinEditText = editText;
        editText.setTextIndexChangeListener(new PasswordEditText.TextIndexChangeListener() {
            @Override
            public void onTextIndexChanged(CharSequence content, int index) {
                // Next is enabled only when the typed length equals the slot count, e.g. 4 of 4
                // characters; clearing the text disables it again.
                setPinLayout.findViewById(R.id.tv_next).setEnabled(index == pinEditText.getInputCount());
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    finishSetPin();
                    return true;
                }
                return false;
            }
        });
        showKeyboard(editText);
        setPinLayout.findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSetPin();
            }
        });
    }

    /**
     * Stores the typed PIN in pinText and leaves the set-PIN screen. The guide comes first until
     * AppLockConfig records that setup has been completed; after that the re-entry screen opens
     * directly.
     */
    private void finishSetPin() {
        hideKeyboard(pinEditText);
        setPinLayout.setVisibility(View.GONE);
        pinText = pinEditText.getText().toString();
        if (!AppLockConfig.getCompleteSetPgPin()) {
            //开启引导
            showGuide();
        } else {
            showCheckPin();
        }
        // Cleared only after pinText has been read; clearing also fires the index listener with 0,
        // which disables the next button.
        pinEditText.setText("");
    }

    /**
     * Requests the soft keyboard for target after a 500 ms delay posted on rootView, so the call
     * returns before the keyboard appears.
     */
    public void showKeyboard(final View target) {
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(target, 0);
            }
        }, 500);
    }

    public void hideKeyboard(View v) {
        InputMethodManager inputManager = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * The next button's listener is replaced on each call rather than added, so repeated calls do
     * not stack handlers.
     */
    private void showGuide() {
        if (guideLayout == null) {
            ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.layout_guide);
            guideLayout = viewStub.inflate();
        }
        guideLayout.setVisibility(View.VISIBLE);
        TextView nextView = (TextView) guideLayout.findViewById(R.id.tv_next);
        nextView.setVisibility(View.VISIBLE);
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideLayout.setVisibility(View.GONE);
                showCheckPin();
            }
        });
    }

    /**
     * Rebinds the group screen on every call: the pattern listener, the four group views with this
     * manager as their keyboard, the delete and next buttons, and freshly generated groups. The
     * hint text and the reset button depend on mode.
     */
    private void showCheckPin() {
        if (checkPinLayout == null) {
            ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.layout_check_pin);
            checkPinLayout = viewStub.inflate();
        }
        checkPinLayout.setVisibility(View.VISIBLE);
        ImageView but = (ImageView) checkPinLayout.findViewById(R.id.img_next);
        PGPatternLayout patternLayout = (PGPatternLayout) checkPinLayout.findViewById(R.id.layout_pg_pin);
        patternLayout.setOnPatternDetectedListener(new PGPatternLayout.OnPatternDetectedListener() {
            @Override
            public void onPatternDetected(String pattern) {
                verifyPattern(pattern);
            }
        });
        pinViews[0] = (PGPinView) checkPinLayout.findViewById(R.id.view_num1);
        pinViews[1] = (PGPinView) checkPinLayout.findViewById(R.id.view_num2);
        pinViews[2] = (PGPinView) checkPinLayout.findViewById(R.id.view_num3);
        pinViews[3] = (PGPinView) checkPinLayout.findViewById(R.id.view_num4);
        pinViews[0].setKeyBoard(this);
        pinViews[1].setKeyBoard(this);
        pinViews[2].setKeyBoard(this);
        pinViews[3].setKeyBoard(this);
        editContent = (TextView) checkPinLayout.findViewById(R.id.edit_content);
        tipView = (TextView) checkPinLayout.findViewById(R.id.edit_tip);
        checkPinLayout.findViewById(R.id.img_delete).setOnClickListener(this);
        checkPinLayout.findViewById(R.id.img_next).setOnClickListener(this);
        // False generates new groups and stores them, so a later scramble works on this set.
        refreshNumbers(false);
        if (mode == 2) {
            tipView.setText(R.string.pg_pin_guide_hint);
        } else if (mode == 0) {
            but.setImageResource(R.drawable.ic_reset_password);
            but.setVisibility(View.VISIBLE);
            but.setEnabled(true);
            tipView.setText(R.string.input_pin_again);
        } else {
            tipView.setText("");
        }
    }


    /**
     * With scramble false, new groups come from generateGroups and replace patternLists. With
     * true, the stored groups are scrambled, so a call with false must come first. The first three
     * elements of each group are joined, e.g. into "147", for the matching view.
     */
    void refreshNumbers(boolean scramble) {
        List[] lists;
        if (!scramble) {
            lists = PGPinAlgorithm.generateGroups();
            patternLists = lists;
        } else {
            lists = PGPinAlgorithm.scrambleGroups(patternLists);
        }
        for (int i = 0; i < lists.length; i++) {
            List list = lists[i];
            // The leading empty string makes + join the three elements as text instead of adding
            // them.
            String result = "" + list.get(0) + list.get(1) + list.get(2);
            pinViews[i].setNumbers(result);
        }
    }

    @Override
    public void onClick(View v) {
        // Any id other than the two buttons must belong to a TextView, whose whole text is taken
        // as one entry.
        int i = v.getId();
        if (i == R.id.img_delete) {
            deleteLast();
        } else if (i == R.id.img_next) {
            showPinInput();
        } else {
            TextView digit = (TextView) v;
            String c = digit.getText().toString();
            inputDigit(c);
        }
    }

    @Override
    public void inputDigit(String c) {
        handleDigit(c);
    }

    /**
     * The target is pinText in mode 0, the guide's pattern in mode 2 and the listener's password
     * in mode 1. Input shorter than the target just waits for more taps; for example, a 4-digit
     * target needs four picks before anything is matched.
     */
    private void handleDigit(String c) {
        if (!inputEnabled) return;//如果还没有重置状态，禁止继续输入

        if (inputText.length() > 0) {
            // The separator goes before every entry except the first, so "147" then "258" gives
            // "147#258" with no trailing "#".
            inputText += "#";
        }
        setTipVisibility(View.GONE);
        inputText += c;
        int count = countEntries(inputText);
        // The display length comes only from the entry count, never from the groups picked.
        editContent.setText(RandomUtils.randomDigits(count));
        String targetPasswrod;
        if (mode == 0) {
            targetPasswrod = pinText;
        } else if (mode == 2) {
            targetPasswrod = pinGuide.getPattern();
        } else {
            targetPasswrod = checkPasswordListener.getPassword();
        }
        if (count != targetPasswrod.length()) return;//如果输入未完成，继续下一步
        // Gives the target the same "#" layout as the input, e.g. "1357" becomes "1#3#5#7", so
        // both split into the same number of parts.
        String targetPattern = toSeparated(targetPasswrod);
        boolean isEqual = matchesPattern(inputText, targetPattern);
        //分发处理回调
        if (mode == 1) {
            onCheckResult(isEqual);
        } else if (mode == 2) {
            onGuideResult(isEqual);
        } else {
            onSettingResult(isEqual);
        }
    }

    /**
     * A pattern drawn on PGPatternLayout is checked against the same target as taps, but in a
     * single step through PGPinAlgorithm.matchesPattern. No entries are collected and inputText is
     * left untouched.
     */
    private void verifyPattern(String pattern) {
        setTipVisibility(View.GONE);
        String targetPasswrod;
        if (mode == 0) {
            targetPasswrod = pinText;
        } else if (mode == 2) {
            targetPasswrod = pinGuide.getPattern();
        } else {
            targetPasswrod = checkPasswordListener.getPassword();
            inputCount = targetPasswrod.length();
        }
        editContent.setText(RandomUtils.randomDigits(inputCount));
        //校验pattern
        boolean isRegix = PGPinAlgorithm.matchesPattern(pattern, targetPasswrod);
        //分发处理回调
        if (mode == 1) {
            onCheckResult(isRegix);
        } else if (mode == 2) {
            onGuideResult(isRegix);
        } else {
            onSettingResult(isRegix);
        }
    }


    /**
     * On success, input is disabled and onVerified takes over. On failure, the listener is told at
     * once, the entries are cleared, and showErrorAndReset handles the error display and
     * re-enabling. With no listener set, nothing happens.
     */
    private void onCheckResult(boolean result) {
        if (checkPasswordListener == null) return;
        if (result) {
            inputEnabled = false;
            onVerified(1);
        } else {
            // The groups change right away, and again when showErrorAndReset finishes.
            refreshNumbers(false);
            inputEnabled = false;
            checkPasswordListener.onCheckFailed(1);
            inputText = "";
            showErrorAndReset();
        }
    }

    /**
     * Same shape as onCheckResult, but a failed attempt is reported to pinGuide.
     */
    private void onGuideResult(boolean result) {
        if (pinGuide == null) return;
        if (result) {
            inputEnabled = false;
            onVerified(2);
        } else {
            inputEnabled = false;
            refreshNumbers(false);
            pinGuide.onGuideFailed();
            inputText = "";
            showErrorAndReset();
        }
    }

    /**
     * On a mismatch only the visual error is shown; settingPasswordListener hears nothing until
     * the confirm dialog is accepted.
     */
    private void onSettingResult(boolean result) {
        if (settingPasswordListener == null) return;
        if (result) {
            inputEnabled = false;
            onVerified(0);
        } else {
            inputEnabled = false;
            inputText = "";
            showErrorAndReset();
        }
    }

    /**
     * Turns the display green for 500 ms, then clears it and finishes by flag: 1 reports to the
     * check listener and resets, 2 reports to the guide and resets, any other value opens the
     * confirm dialog. inputEnabled stays false until one of those resets, which on the flag 0 path
     * happens in the dialog callbacks.
     */
    private void onVerified(final int flag) {
        Context context = editContent.getContext();
        int defaultGreen = context.getResources().getColor(R.color.defaultGreen);
        editContent.setTextColor(defaultGreen);
        editContent.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                editContent.setTextColor(Color.WHITE);
                editContent.setText("");
                if (flag == 1) {
                    checkPasswordListener.onCheckSucceeded(1);
                    reset();
                } else if (flag == 2) {
                    pinGuide.onGuideSucceeded();
                    reset();
                } else {
                    showConfirmDialog();
                }
            }
        }, 500);
    }

    /**
     * The dialog is built once and reused; both of its outcomes call reset.
     */
    private void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new PGPwdConfirmDialog(rootView.getContext());
            confirmDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true for the back key consumes it, so back cannot dismiss the
                    // dialog and one of the two callbacks must end it.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
            confirmDialog.setListener(new PGPwdConfirmDialog.IPGPwdConfirmListener() {

                @Override
                public void onConfirm(String p) {
                    // Marks setup as done, so later runs of finishSetPin skip the guide.
                    if (!AppLockConfig.getCompleteSetPgPin()) {
                        AppLockConfig.setCompleteSetPgPin(true);
                    }
                    settingPasswordListener.onPasswordSet(1, p);
                    reset();
                }

                @Override
                public void onCancel() {
                    // Cancel returns to the set-PIN screen with the hint visible and the current
                    // groups scrambled rather than regenerated.
                    reset();
                    showPinInput();
                    setTipVisibility(View.VISIBLE);
                    tipView.setText(R.string.input_pin);
                    refreshNumbers(true);
                }
            });
        }
        // Prevents a second show while the dialog is already open.
        if (!confirmDialog.isShowing()) {
            confirmDialog.showWithPassword(pinText);
        }
    }

    /**
     * Posts two delayed steps on editContent's handler. At 250 ms the display turns red and plays
     * the error animation. At 500 ms new groups are drawn, input is re-enabled, and the display
     * and the mode's hint are restored.
     */
    private void showErrorAndReset() {
        editContent.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                editContent.setTextColor(Color.RED);
                Context context = editContent.getContext();
                UIUtils.playErrorAnimation(context, editContent);
            }
        }, 250);
        editContent.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshNumbers(false);
                inputEnabled = true;
                editContent.setTextColor(Color.WHITE);
                editContent.setText("");
                if (mode == 2) {
                    setTipVisibility(View.VISIBLE);
                    tipView.setText(R.string.pg_pin_guide_hint);
                } else if (mode == 0) {
                    setTipVisibility(View.VISIBLE);
                }
            }
        }, 500);
    }

    /**
     * True only when resolveDigits returns a non-empty string, that is, one digit was found for
     * every position.
     */
    private boolean matchesPattern(String input, String target) {
        return !TextUtils.isEmpty(resolveDigits(input, target));
    }

    /**
     * Splits both strings on "#" and requires the same number of parts; empty input, an empty
     * target or unequal counts give "". Parts pair by position, e.g. "147#258" against "1#5" pairs
     * "147" with "1" and "258" with "5". PGPinSetOpt.intersect must return exactly one element for
     * each pair, and that element is appended to the result; any other size gives "".
     */
    private String resolveDigits(String input, String target) {
        if (TextUtils.isEmpty(input) || TextUtils.isEmpty(target)) return "";
        String[] inputs = input.split("#");
        String[] targets = target.split("#");
        String password = "";
        if (inputs == null || targets == null) return password;
        if (inputs.length != targets.length) return password;//对比项询组数不同
        ArrayList[] ins = new ArrayList[inputs.length];
        ArrayList[] tars = new ArrayList[inputs.length];
        for (int i = 0; i < inputs.length; i++) {
            ins[i] = new ArrayList();
            tars[i] = new ArrayList();
            String inputStr = inputs[i];
            String targetStr = targets[i];
            for (int j = 0; j < inputStr.length(); j++) {
                ins[i].add(inputStr.charAt(j));
            }
            for (int j = 0; j < targetStr.length(); j++) {
                tars[i].add(targetStr.charAt(j));
            }
        }
        for (int i = 0; i < inputs.length; i++) {
            List res = PGPinSetOpt.intersect(ins[i], tars[i]);
            if (res.size() != 1) return "";
            password = password + res.get(0);
        }
        return password;
    }

    /**
     * Puts "#" between characters, e.g. "1234" becomes "1#2#3#4"; an empty target stays empty.
     */
    private String toSeparated(String target) {
        String separatedString = "";
        for (int i = 0; i < target.length(); i++) {
            if (!TextUtils.isEmpty(separatedString)) {
                separatedString += "#";
            }
            separatedString += target.charAt(i);
        }
        return separatedString;
    }

    private int countEntries(String input) {
        String[] split = input.split("#");
        // Splitting "" gives one empty part, so the empty check is needed to return 0; "147#258"
        // gives 2.
        int count = TextUtils.isEmpty(input) ? 0 : split.length;
        return count;
    }

    /**
     * Clears both the entries and the new PIN and re-enables input; the text colour is not changed
     * here.
     */
    @Override
    public void reset() {
        inputText = "";
        pinText = "";
        editContent.setText(inputText);
        inputEnabled = true;
    }

    /**
     * Drops the last entry by cutting at the last "#", e.g. "147#258" becomes "147" and "147"
     * becomes "". With no input, nothing is cut but the display is still refreshed. The hint
     * returns only when all entries are gone, and only in modes 0 and 2.
     */
    public void deleteLast() {
        if (inputText.length() > 0) {//如果字符串还有
            String splitor = "#";
            int index = inputText.lastIndexOf(splitor);//删除#分隔符
            if (index != -1) {//如果还有#
                inputText = inputText.substring(0, index);
            } else {
                inputText = "";
            }
        }
        editContent.setText(RandomUtils.randomDigits(countEntries(inputText)));
        if (mode == 0) {
            if (TextUtils.isEmpty(inputText)) {
                setTipVisibility(View.VISIBLE);
                tipView.setText(R.string.input_pin_again);
            }
        } else if (mode == 2) {
            if (TextUtils.isEmpty(inputText)) {
                setTipVisibility(View.VISIBLE);
                tipView.setText(R.string.pg_pin_guide_hint);
            }
        }
    }

    @Override
    public void confirm() {
        // no-op
    }

    /**
     * Returns to the set-PIN screen and drops the PIN typed there. Each layout is null-checked
     * because only mode 0 inflates the set-PIN layout.
     */
    @Override
    public void showPinInput() {
        pinText = "";
        if (setPinLayout != null) {
            setPinLayout.setVisibility(View.VISIBLE);
        }
        if (checkPinLayout != null) {
            checkPinLayout.setVisibility(View.GONE);
        }
        if (pinEditText != null) {
            showKeyboard(pinEditText);
        }
    }

    /**
     * Changes visibility only when it differs from the current value.
     */
    private void setTipVisibility(int visibility) {
        if (tipView.getVisibility() != visibility) {
            tipView.setVisibility(visibility);
        }
    }

    @Override
    public void setCheckPasswordListener(ICheckPassword checkPasswordListener) {
        this.checkPasswordListener = checkPasswordListener;
    }

    @Override
    public void setSettingPasswordListener(ISettingPassword settingPasswordListener) {
        this.settingPasswordListener = settingPasswordListener;
    }

    /**
     * pinEditText is assigned only in initSetPin, so this needs a manager built in mode 0.
     */
    @Override
    public void setInputCount(int count) {
        inputCount = count;
        pinEditText.setInputCount(count);
    }

    /**
     * Builds the first screen before any listener is set, so listeners must be supplied before the
     * first input is matched.
     */
    PGPinViewManager(View view, int mode) {
        this.mode = mode;
        rootView = view;
        if (mode == 0) {//开启设置密码模式
            initSetPin();
        } else {
            showCheckPin();
        }
    }

    /**
     * Only mode 2 reads this guide.
     */
    void setPinGuide(IPGPinGuide pinGuide) {
        this.pinGuide = pinGuide;
    }

}
