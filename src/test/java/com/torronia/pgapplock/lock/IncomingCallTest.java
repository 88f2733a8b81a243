/*
 * Checks under Robolectric that switching on the incoming-call item in the security tab's app list
 * makes a ringing phone-state broadcast put the lock cover up, titled with that item, and that an
 * idle broadcast takes it down again. The LockPath rule resets the stored settings and the lock
 * database before and after the test. phoneState plays the system's side of each call-state
 * change.
 */
package com.torronia.pgapplock.lock;

import static com.torronia.pgapplock.lock.LockPath.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With incoming calls locked, a ringing phone is covered until the call ends. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {

    @Rule
    public final ExternalResource lock = LockPath.rule();

    @Before
    public void setUp() {
        // Granted before the test so the app's phone-state handling runs as it would where the
        // user allowed it.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void ringingShowsTheCoverAndIdleTakesItAway() throws Exception {
        MainActivity main = LockPath.openSecurityTab();
        String callItem = app().getString(R.string.applock_switch_call);
        LockPath.row(main, callItem).performClick();
        // The click toggles the switch. Waiting on the stored flag makes sure the setting is saved
        // before the ringing broadcast goes out, because the cover should only appear with it on.
        LockPath.waitUntil(AppLockConfig::getLockPhoneCallIn);

        phoneState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
        View cover = LockPath.cover();
        assertTrue(cover != null);
        // The cover is titled with the call item's own label instead of an app name, and its menu
        // button is hidden.
        assertEquals(callItem, ((TextView) cover.findViewById(R.id.tv_appName)).getText().toString());
        assertEquals(View.GONE, cover.findViewById(R.id.iv_menu).getVisibility());

        phoneState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
        assertNull(LockPath.cover());
    }

    /** The system's part: the call state changes and the phone-state broadcast goes out. */
    private static void phoneState(int state, String extra) {
        // Both sides are set: the shadow's call state for code that asks TelephonyManager, and the
        // EXTRA_STATE of the broadcast for receivers. idle() then runs the posted work, so the
        // cover has already been added or removed when this returns.
        TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(state);
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, extra);
        app().sendBroadcast(intent);
        LockPath.idle();
    }
}
