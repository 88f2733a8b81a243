/*
 * One test follows the drawer's About item into AboutActivity and through the update prompt. The
 * installed version code is 1 and About shows V1.0. The server's answer then raises
 * VersionUpdateDialog with three lines of notes, and AppLockConfig keeps the new version info.
 * Confirming leads to GPDownloadDialog, whose confirm starts an activity whose data names the
 * app's package. After a pause and resume, MainActivity's About entry carries a right-hand
 * drawable.
 */
package com.torronia.pgapplock.server;

import static com.torronia.pgapplock.start.StartPath.app;
import static com.torronia.pgapplock.start.StartPath.follow;
import static com.torronia.pgapplock.start.StartPath.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.ui.activity.AboutActivity;
import com.torronia.pgapplock.ui.activity.MainActivity;
import com.torronia.pgapplock.ui.view.dialog.GPDownloadDialog;
import com.torronia.pgapplock.ui.view.dialog.VersionUpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Servers;

/**
 * The app's start stores the installed version; About (from the drawer) asks syspara,
 * which holds version 2 (stubs/stubs/server/applockapi/syspara.json) over the installed 1: the
 * release notes show and the drawer's About item gets its red dot.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void newerVersionShowsNotesAndRedDot() throws Exception {
        // Called so the servers are up; ServersPlugin also calls it before each test.
        Servers.shared();
        assertEquals(1, AppLockConfig.getVersionCode());
        ActivityController<MainActivity> mainController = ServerPath.toMain();
        MainActivity main = mainController.get();
        main.findViewById(R.id.main_iv_menu).performClick();
        main.findViewById(R.id.menu_item_about).performClick();
        AboutActivity about = follow(AboutActivity.class);
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.about_tv_version)).getText().toString());

        // The version answer arrives asynchronously, so waitUntil polls until the latest dialog is
        // the update dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog);
        VersionUpdateDialog notes = (VersionUpdateDialog) ShadowDialog.getLatestDialog();
        assertEquals("Faster unlocking\nNew wallpapers\nBug fixes",
                ((TextView) notes.findViewById(R.id.dialog_tv_content)).getText().toString());
        assertNotNull(AppLockConfig.getNewVersionInfo());
        notes.findViewById(R.id.dialog_tv_confirm).performClick();
        GPDownloadDialog download = (GPDownloadDialog) ShadowDialog.getLatestDialog();
        download.findViewById(R.id.dialog_tv_confirm).performClick();
        // The started activity's data string must contain the app's own package name.
        assertTrue(shadowOf(app()).getNextStartedActivity().getDataString().contains(app().getPackageName()));

        // The dot is checked only after a pause and resume; index 2 of getCompoundDrawables is the
        // right-hand drawable.
        mainController.pause().resume();
        assertNotNull(((TextView) main.findViewById(R.id.menu_tv_about)).getCompoundDrawables()[2]);
    }
}
