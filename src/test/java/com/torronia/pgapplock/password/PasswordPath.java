package com.torronia.pgapplock.password;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.start.StartPath;
import com.torronia.pgapplock.ui.activity.MainActivity;
import com.torronia.pgapplock.ui.view.password.PGPinView;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** What the password tests share: the way to the settings page, and typing on the PG PIN keys. */
final class PasswordPath {

    static final String PIN = "2580";

    private PasswordPath() {
    }

    /** A finished first start with the PIN keyboard, no security question, the first change still to come. */
    static void prepare() {
        StartPath.allowEverything();
        AppLockConfig.setPassword(PIN);
        AppLockConfig.setPasswordKeyboard(0);
        AppLockConfig.setPinEmail("owner@example.com");
        AppLockConfig.setPasswordSecurityQuestion("");
        AppLockConfig.setPasswordSecurityAnswer("");
        AppLockConfig.setSafeTempPassword("");
        AppLockConfig.setFirstSetPwd(true);
        AppLockConfig.setCompleteSetPgPin(false);
    }

    /** From the launcher through the PIN check to MainActivity, on the security tab's settings page. */
    static MainActivity settingsPage() throws Exception {
        MainActivity main = StartPath.unlockToMain(PIN);
        idle();
        ((ViewPager) main.findViewById(R.id.security_vp_container)).setCurrentItem(1);
        idle();
        return main;
    }

    /**
     * Enters the PIN on the four PG PIN keys: for each digit a key that shows it, or (wrong) one
     * that does not. Then lets the check's delayed steps run.
     */
    static void typePg(View root, String pin, boolean right) {
        int[] keys = {R.id.view_num1, R.id.view_num2, R.id.view_num3, R.id.view_num4};
        for (char c : pin.toCharArray()) {
            for (int id : keys) {
                PGPinView key = (PGPinView) root.findViewById(id);
                if (key.getNumbers().indexOf(c) >= 0 == right) {
                    key.performClick();
                    break;
                }
            }
        }
        idleFor(600);
    }

    /** The shown view with the id (several layouts of a keyboard reuse ids such as tv_next). */
    static View shown(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A view of the popup menu shown last. */
    static View popup(int id) {
        return shadowOf(StartPath.app()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** A view of the dialog shown last. */
    static View dialogView(int id) {
        View view = ShadowDialog.getLatestDialog().findViewById(id);
        assertNotNull(view);
        return view;
    }

    /** Draws the cells (1..9, row by row) on a LockPatternView as a finger does. */
    static void drawPattern(View view, int... cells) {
        assertTrue("pattern view not laid out", view.getWidth() > 0);
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            int index = cells[Math.min(i, cells.length - 1)] - 1;
            float w = view.getWidth() / 3f;
            float h = view.getHeight() / 3f;
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    (index % 3) * w + w / 2, (index / 3) * h + h / 2, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
