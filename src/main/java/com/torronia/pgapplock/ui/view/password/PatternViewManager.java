/*
 * Drives a LockPatternView either to set a new pattern or to check a drawn one, depending on the
 * mode given to the constructor. Each finished gesture reaches onPatternDetected, which turns the
 * cells into a string with LockPatternUtils. In set mode it goes through a two-draw flow tracked
 * by drawStep and firstPattern. In check mode it is compared with ICheckPassword.getPassword().
 * Results go to whichever listener was registered through the setters. Listeners should be
 * registered before the user draws, because every callback is skipped when its listener is null.
 */
package com.torronia.pgapplock.ui.view.password;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.ui.view.password.listener.ICheckPassword;
import com.torronia.pgapplock.ui.view.password.listener.IKeyboard;
import com.torronia.pgapplock.ui.view.password.listener.IPasswordManager;
import com.torronia.pgapplock.ui.view.password.listener.ISettingPassword;

import java.util.List;

/**
 * Implements the pattern view's gesture callbacks plus the shared keyboard and manager interfaces.
 * The PIN-only members are left empty here.
 */
class PatternViewManager implements LockPatternView.OnPatternListener, IKeyboard, IPasswordManager{
    private TextView contentView;
    private LockPatternView patternView;
    /**
     * 0 while waiting for the first draw and 1 once a long-enough first pattern is stored; only
     * setPattern advances it.
     */
    private int drawStep;
    /**
     * String form of the first accepted draw, which confirmPattern compares with the second draw.
     */
    private String firstPattern;

    /**
     * Overwritten by the constructor; any value other than MODE_SET behaves as check mode.
     */
    private int mode = MODE_CHECK;
    private View rootView;

    private static final int MODE_SET = 0;
    private static final int MODE_CHECK = 1;

    /**
     * Type code passed to the listeners so they can tell a pattern result from a PIN result, which
     * PinViewManager reports as 0.
     */
    private static final int TYPE_PATTERN = 2;

    private ICheckPassword checkPassword;
    private ISettingPassword settingPassword;

    PatternViewManager(View rootView, int mode) {
        this.mode = mode;
        this.rootView = rootView;
        init();
    }

    /**
     * Looks up both views in rootView and registers this object for gesture callbacks. In set mode
     * the text view shows a prompt hint. In check mode it is made INVISIBLE, which hides it but
     * keeps its layout space.
     */
    private void init() {
        contentView = (TextView) rootView.findViewById(R.id.edit_content);
        patternView = (LockPatternView) rootView.findViewById(R.id.keyboard_pattern);
        patternView.setOnPatternListener(this);

        if (mode == MODE_SET) {
            contentView.setHint(R.string.draw_pattern);
        } else {
            contentView.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void setCheckPasswordListener(ICheckPassword checkPassword) {
        this.checkPassword = checkPassword;
    }

    @Override
    public void setInputCount(int inputCount) {
        // do nothing.
    }

    @Override
    public void setSettingPasswordListener(ISettingPassword settingPassword) {
        this.settingPassword = settingPassword;
    }


    @Override
    public void onPatternStart() {
        // Stops parent containers from intercepting touches, so a scrolling parent cannot take
        // over the drag while a pattern is drawn.
        rootView.getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        // Converts the cells to a string so they can be compared with stored strings and passed to
        // the listeners.
        String patternStr = LockPatternUtils.patternToString(pattern);
        if (mode == MODE_SET) {
            handlePattern(patternStr);
        } else {
            checkPattern(patternStr);
        }
        // Gives touch interception back to the parent once the gesture has been handled, undoing
        // onPatternStart.
        if (rootView != null && rootView.getParent() != null) {
            rootView.getParent().requestDisallowInterceptTouchEvent(false);
        }

    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void confirm() {

    }

    @Override
    public void showPinInput() {
        // no-op
    }

    /**
     * Resets pattern lock view.
     */
    public void reset() {
        // Restores the first prompt text in set mode and clears the drawing; drawStep and
        // firstPattern are left unchanged.
        if (mode == MODE_SET) {
            contentView.setText(R.string.draw_pattern);
        }
        patternView.clearPattern();
    }

    @Override
    public void inputDigit(String key) {
        // no-op
    }

    private void handlePattern(String pattern) {
        // Step 0 validates and stores the first draw and step 1 compares the next draw with it.
        // After a mismatch drawStep stays 1, so the user retries only the confirmation, not the
        // first pattern.
        switch (drawStep) {
            case 0:
                setPattern(pattern);
                break;
            case 1:
                confirmPattern(pattern);
                break;
            default:
                break;
        }
    }

    /**
     * Confirms pattern lock, called after first draw of the pattern.
     *
     * @param pattern the pattern as string
     */
    private void confirmPattern(String pattern) {
        boolean isConfirmed = false;
        // An empty string never confirms, even if firstPattern were also empty.
        if (!TextUtils.isEmpty(pattern)) {
            if (TextUtils.equals(pattern, firstPattern)) {
                isConfirmed = true;
            }
        }
        if (isConfirmed) {
            patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
            // Input is disabled after success so that further draws cannot call onPasswordSet
            // again.
            patternView.disableInput();
            if (settingPassword != null) {
                settingPassword.onPasswordSet(TYPE_PATTERN, pattern);
            }
        } else {
            contentView.setText(R.string.draw_pattern_diff);
            patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            // The wrong state stays on screen for 500 ms, then the prompt changes to draw again
            // and the view is cleared. This relies on the view being attached so that getHandler()
            // has a handler.
            patternView.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (patternView != null) {
                        contentView.setText(R.string.draw_pattern_again);
                        patternView.clearPattern();
                    }
                }
            }, 500);
        }
    }

    /**
     * Sets new pattern.
     *
     * @param pattern the pattern to set
     */
    private void setPattern(String pattern) {
        // Rejects a pattern whose string form is shorter than 4 characters. drawStep stays 0, so
        // the next draw is again treated as the first pattern.
        if (pattern.length() < 4) {
            contentView.setText(R.string.draw_pattern_short);
            patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            patternView.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (patternView != null) {
                        contentView.setText(R.string.draw_pattern);
                        patternView.clearPattern();
                    }
                }
            }, 500);
        } else {
            // Accepts the first draw: stores it, clears the view and advances to the confirmation
            // step.
            firstPattern = pattern;
            patternView.clearPattern();
            contentView.setText(R.string.draw_pattern_again);
            drawStep++;
        }
    }

    /**
     * Checks pattern lock.
     *
     * @param pattern the pattern as string
     */
    private void checkPattern(String pattern) {
        // Success needs a registered listener, a non-empty pattern and an exact match with
        // getPassword(). With no listener, every draw is shown as wrong.
        if (checkPassword != null && !TextUtils.isEmpty(pattern) && TextUtils.equals(pattern, checkPassword.getPassword())) {
            patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
            checkPassword.onCheckSucceeded(TYPE_PATTERN);
        } else {
            patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            if (checkPassword != null) {
                checkPassword.onCheckFailed(TYPE_PATTERN);
            }
            patternView.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Clears only if the view is still in Wrong mode after 500 ms, so a newer
                    // state such as a correct redraw is not wiped.
                    if (patternView != null && patternView.getDisplayMode() == LockPatternView.DisplayMode.Wrong) {
                        patternView.clearPattern();
                    }
                }
            }, 500);
        }
    }
}
