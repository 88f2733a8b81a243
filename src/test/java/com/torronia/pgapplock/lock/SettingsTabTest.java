/*
 * Clicks each control of the settings tab and of SettingsActivity and reads back what
 * AppLockConfig stored: the lock type, the delay with its label, the delay tip, lock-new-app and
 * the manufacturer's row that leads to PermissionListActivity. The manufacturer is set first
 * because that row is checked for visibility at the end.
 */
package com.torronia.pgapplock.lock;

import static com.torronia.pgapplock.lock.LockPath.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.ui.activity.MainActivity;
import com.torronia.pgapplock.ui.activity.PermissionListActivity;
import com.torronia.pgapplock.ui.activity.SettingsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The settings tab and SettingsActivity store each choice. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {

    @Rule
    public final ExternalResource lock = LockPath.rule();

    @Test
    public void eachChoiceIsStored() throws Exception {
        LockPath.setManufacturer("samsung");
        MainActivity main = LockPath.openSettingsPage();

        // Lock type 0 is the screen-off choice and 1 is lock on exit; each click also marks its
        // own row selected.
        main.findViewById(R.id.setting_tv_locktype_screen).performClick();
        assertEquals(0, AppLockConfig.getLockType());
        assertTrue(main.findViewById(R.id.setting_tv_locktype_screen).isSelected());
        main.findViewById(R.id.setting_layout_lock_immediately).performClick();
        assertEquals(1, AppLockConfig.getLockType());
        assertTrue(main.findViewById(R.id.setting_tv_locktype_immediately).isSelected());

        main.findViewById(R.id.lay_delay_locked).performClick();
        // The dialog's root view is reached through one of its items so the others can be looked
        // up; the disable entry starts selected, before any delay is chosen.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.errortimes_tv_disable).getRootView();
        assertTrue(dialog.findViewById(R.id.errortimes_tv_disable).isSelected());
        // The third item stores 60 000 ms, and the page's label reads one minute through the
        // minute string.
        dialog.findViewById(R.id.errortimes_tv_item3).performClick();
        assertEquals(60_000L, AppLockConfig.getDelayLockedTime());
        assertEquals(app().getString(R.string.minute, 1),
                ((TextView) main.findViewById(R.id.setting_tv_delay_locked_time)).getText().toString());

        // Each click flips the tip setting, so two clicks check both ways; the lock-new-app row
        // below is checked the same way.
        main.findViewById(R.id.setting_tv_show_delay_tip).performClick();
        assertTrue(AppLockConfig.getShowDelayLockedTime());
        main.findViewById(R.id.setting_tv_show_delay_tip).performClick();
        assertFalse(AppLockConfig.getShowDelayLockedTime());

        SettingsActivity settings = LockPath.openSettings(main);
        settings.findViewById(R.id.lay_lock_new_app).performClick();
        assertTrue(AppLockConfig.isLockNewApp());
        settings.findViewById(R.id.lay_lock_new_app).performClick();
        assertFalse(AppLockConfig.isLockNewApp());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_layout_os_samsung).getVisibility());
        // The manufacturer's row leads to PermissionListActivity.
        settings.findViewById(R.id.setting_layout_os_samsung).performClick();
        Intent next = LockPath.nextActivity();
        assertEquals(PermissionListActivity.class.getName(), next.getComponent().getClassName());
    }
}
