/*
 * Walks from MainActivity's menu through Help to the PG PIN guide, where the pager's second page
 * holds the practice keys. Two wrong entries of "2017" bring up a dialog that opens the detailed
 * guide. There the four finger views must be tapped in order, after which that screen closes. A
 * right entry then shows a success dialog, and its confirm starts a share chooser. The guide's
 * decor view is kept, so typePg can find the keys on whichever page is shown.
 */
package com.torronia.pgapplock.password;

import static com.torronia.pgapplock.password.PasswordPath.dialogView;
import static com.torronia.pgapplock.password.PasswordPath.typePg;
import static com.torronia.pgapplock.start.StartPath.app;
import static com.torronia.pgapplock.start.StartPath.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.start.StartPath;
import com.torronia.pgapplock.ui.activity.HelpActivity;
import com.torronia.pgapplock.ui.activity.MainActivity;
import com.torronia.pgapplock.ui.activity.PGPINDetailedGuideActivity;
import com.torronia.pgapplock.ui.activity.PGPinGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Help, the PG PIN practice ("2017"), the detailed guide offered after the second miss
 * (four fingers in order), then the success dialog's share.
 */
@RunWith(RobolectricTestRunner.class)
public class PgPinGuideTest {

    @Test
    public void practiceDetailedGuideAndShare() throws Exception {
        PasswordPath.prepare();
        MainActivity main = StartPath.unlockToMain(PasswordPath.PIN);
        main.findViewById(R.id.main_iv_menu).performClick();
        main.findViewById(R.id.menu_item_help).performClick();
        follow(HelpActivity.class).findViewById(R.id.tv_pg_pin_guide).performClick();
        PGPinGuideActivity guide = follow(PGPinGuideActivity.class);
        ((ViewPager) guide.findViewById(R.id.guide_vp_content)).setCurrentItem(1);
        // Lets the page change settle before the keys are searched.
        PasswordPath.idle();
        View screen = guide.getWindow().getDecorView();

        // With false, typePg taps for each digit a key that does not show it, so every entry is
        // wrong.
        typePg(screen, "2017", false);
        // A single miss shows no dialog yet; the offer comes only after the second.
        assertNull(ShadowDialog.getLatestDialog());
        typePg(screen, "2017", false);
        dialogView(R.id.dialog_tv_confirm).performClick();

        PGPINDetailedGuideActivity detailed = follow(PGPINDetailedGuideActivity.class);
        int[] fingers = {R.id.iv_finger1, R.id.iv_finger2, R.id.iv_finger3, R.id.iv_finger4};
        // Before any tap the second finger is disabled, which is how the order is enforced.
        assertFalse(detailed.findViewById(fingers[1]).isEnabled());
        for (int id : fingers) {
            View finger = detailed.findViewById(id);
            // Each finger is enabled and shown at its turn, proving that the previous tap unlocked
            // it.
            assertTrue(finger.isEnabled() && finger.isShown());
            finger.performClick();
        }
        // The four taps spell 1234 in the point text.
        assertEquals("1234", ((TextView) detailed.findViewById(R.id.tv_point)).getText().toString());
        // The success toast and the finishing come after a delay, so 300 ms of looper time are run
        // first.
        PasswordPath.idleFor(300);
        assertEquals(detailed.getString(R.string.study_pg_pin_success_tips_3), ShadowToast.getTextOfLatestToast());
        assertTrue(detailed.isFinishing());

        // Back on the practice page, the right keys now bring up the success dialog.
        typePg(screen, "2017", true);
        dialogView(R.id.dialog_tv_confirm).performClick();
        // The confirm starts a chooser, and the share intent is unwrapped from its EXTRA_INTENT.
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(guide.getString(R.string.pg_pin_share_content), share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(guide.isFinishing());
    }
}
