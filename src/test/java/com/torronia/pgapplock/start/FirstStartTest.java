/*
 * Walks the first start from the launcher to MainActivity: consent screen, overlay guide, runtime
 * permissions, then password setting with a pattern or a PIN and a recovery email. The tests reset
 * the stored settings before each run because they persist within the process. They move between
 * screens with StartPath.follow, which starts the next recorded intent after checking its class.
 * Overlay permission and granted permissions are set through Robolectric shadows at the moment the
 * app would wait for them.
 */
package com.torronia.pgapplock.start;

import static com.torronia.pgapplock.start.StartPath.app;
import static com.torronia.pgapplock.start.StartPath.drawPattern;
import static com.torronia.pgapplock.start.StartPath.follow;
import static com.torronia.pgapplock.start.StartPath.idleFor;
import static com.torronia.pgapplock.start.StartPath.launch;
import static com.torronia.pgapplock.start.StartPath.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.ui.activity.AuthorizeActivity;
import com.torronia.pgapplock.ui.activity.MainActivity;
import com.torronia.pgapplock.ui.activity.PermissionActivity;
import com.torronia.pgapplock.ui.activity.SetPasswordActivity;
import com.torronia.pgapplock.ui.activity.SuspendGuideActivity;
import com.torronia.pgapplock.ui.view.password.LockPatternView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The first start, from the launcher to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    /** A first start: the app's settings outlive a test in this process, so they are set back. */
    @Before
    public void nothingSetYet() {
        // Consent off, empty password and email, and a cleared screen-off flag make launch() take
        // the first-start path.
        AppLockConfig.setAppAuthorize(false);
        AppLockConfig.setPassword("");
        AppLockConfig.setPinEmail("");
        PGApp.screenOffFlag = false;
    }

    @Test
    public void consentOverlayAndPermissionsLeadToPasswordSetting() throws Exception {
        launch();
        AuthorizeActivity consent = follow(AuthorizeActivity.class);
        View carryOn = consent.findViewById(R.id.tv_carry_on);
        // Carry-on stays disabled until the accept box is ticked.
        assertFalse(carryOn.isEnabled());
        consent.findViewById(R.id.cb_accept).performClick();
        carryOn.performClick();
        assertTrue(AppLockConfig.getAppAuthorize());

        // The overlay is not allowed yet: the guide opens the overlay settings and waits for it.
        follow(SetPasswordActivity.class);
        // Reaching password setting without overlay permission sends the app straight on to the
        // guide.
        SuspendGuideActivity guide = follow(SuspendGuideActivity.class);
        assertTrue(StartPath.showsText(guide.getWindow().getDecorView(), "Activate"));
        guide.findViewById(R.id.open_permission_layout_activate).performClick();
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(app()).getNextStartedActivity().getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // Allows overlays and moves the clock 500 ms so the guide can notice the change and go on.
        idleFor(500);

        PermissionActivity permissions = follow(PermissionActivity.class);
        permissions.findViewById(R.id.tv_next).performClick();
        String[] asked = shadowOf(permissions).getLastRequestedPermission().requestedPermissions;
        // A new int array is all zeros, which is PERMISSION_GRANTED, so this reports every asked
        // permission as granted.
        int[] granted = new int[asked.length];
        shadowOf(app()).grantPermissions(asked);
        permissions.onRequestPermissionsResult(100, asked, granted);

        SetPasswordActivity set = follow(SetPasswordActivity.class);
        assertFalse(set.isFinishing());
        // With nothing chosen yet, the pattern keyboard is the one shown.
        assertTrue(set.findViewById(R.id.keyboard_pattern).isShown());
    }

    @Test
    public void overlayAllowedWithPermissionsGrantedGoesOnToPasswordSetting() throws Exception {
        // With consent given and permissions already granted, the guide must skip the permission
        // screen and go directly to password setting.
        AppLockConfig.setAppAuthorize(true);
        shadowOf(app()).grantPermissions(StartPath.RUNTIME_PERMISSIONS);
        launch();
        SuspendGuideActivity guide = follow(SuspendGuideActivity.class);
        guide.findViewById(R.id.open_permission_layout_activate).performClick();
        // Takes the overlay-settings intent off the queue so the next follow sees the password
        // screen.
        shadowOf(app()).getNextStartedActivity();
        ShadowSettings.setCanDrawOverlays(true);
        idleFor(500);

        follow(SetPasswordActivity.class);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void patternDrawnTwiceThenEmailOpensMain() throws Exception {
        StartPath.allowEverything();
        SetPasswordActivity set = (SetPasswordActivity) launch();
        // Lets the layout pass give the pattern view a size; drawPattern refuses a view of zero
        // width.
        idleFor(100);
        LockPatternView pattern = (LockPatternView) set.findViewById(R.id.keyboard_pattern);
        TextView prompt = (TextView) ((View) pattern.getParent()).findViewById(R.id.edit_content);

        // Three cells are too short. The 600 ms idle lets the prompt reset before the next draw,
        // and the same happens after the mismatch.
        drawPattern(pattern, 1, 2, 3);
        assertEquals(set.getString(R.string.draw_pattern_short), prompt.getText().toString());
        idleFor(600);
        // First full draw, then a differing four-cell draw (1-2-3-6), then a match with 1-2-3-6-9.
        drawPattern(pattern, 1, 2, 3, 6, 9);
        assertEquals(set.getString(R.string.draw_pattern_again), prompt.getText().toString());
        drawPattern(pattern, 1, 2, 3, 6);
        assertEquals(set.getString(R.string.draw_pattern_diff), prompt.getText().toString());
        idleFor(600);
        drawPattern(pattern, 1, 2, 3, 6, 9);

        View emailLayout = set.findViewById(R.id.layout_email);
        assertTrue(emailLayout.isShown());
        EditText email = (EditText) set.findViewById(R.id.et_email);
        email.setText("not an email");
        set.findViewById(R.id.tv_confirm).performClick();
        idleFor(100);
        assertEquals(set.getString(R.string.input_email_error), ShadowToast.getTextOfLatestToast());

        email.setText("owner@example.com");
        set.findViewById(R.id.tv_confirm).performClick();
        // The pattern is stored as its cell numbers in order, "12369", with keyboard type 2; the
        // save runs in the background, hence the wait.
        waitUntil(() -> "12369".equals(AppLockConfig.getPassword()));
        assertEquals(2, AppLockConfig.getPasswordKeyboard());
        assertEquals("owner@example.com", AppLockConfig.getPinEmail());
        assertTrue(set.isFinishing());
        follow(MainActivity.class);
    }

    @Test
    public void pinFromMenuNeedsFourDigits() throws Exception {
        StartPath.allowEverything();
        SetPasswordActivity set = (SetPasswordActivity) launch();
        set.findViewById(R.id.set_password_tv_changepwd).performClick();
        View menu = shadowOf(app()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.tv_pin).performClick();

        // Three digits leave Next disabled and four enable it; the returned Next view is then
        // clicked to reach the email step.
        StartPath.pinNeedsLength(set, R.id.etv_pw, R.id.tv_next, "123", "1234").performClick();
        assertTrue(set.findViewById(R.id.layout_email).isShown());
    }
}
