/*
 * Opens MainActivity's settings page through ScenePath, picks the icon at grid position 1 in
 * AppIconCustomActivity and confirms. The choice is read back from the package manager's enabled
 * states for two launcher entries and from AppLockConfig's icon id. The success dialog then closes
 * the icon screen. The launcher intent now resolves to the weather entry, and launching still
 * starts SetPasswordActivity. A second confirm with the same icon is refused with a toast, and the
 * screen stays open.
 */
package com.torronia.pgapplock.scene;

import static com.torronia.pgapplock.scene.ScenePath.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.start.StartPath;
import com.torronia.pgapplock.ui.activity.AppIconCustomActivity;
import com.torronia.pgapplock.ui.activity.MainActivity;
import com.torronia.pgapplock.ui.activity.SetPasswordActivity;
import com.torronia.pgapplock.ui.view.ResetIconSuccessDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings tab's icon row; the weather icon replaces the default launcher entry, the
 * app still starts, and choosing the icon in use again is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class DisguisedIconTest {

    /**
     * Launcher entries are compared with the package manager by these class names.
     */
    private static final String DEFAULT = "com.torronia.pgapplock.MainDefaultActivity";
    private static final String WEATHER = "com.torronia.pgapplock.MainWeatherActivity";

    @Test
    public void weatherIconReplacesTheLauncherEntry() throws Exception {
        ScenePath.prepare();
        MainActivity main = ScenePath.openSceneTab().get();
        ((ViewPager) main.findViewById(R.id.security_vp_container)).setCurrentItem(1);
        ScenePath.idle();

        main.findViewById(R.id.layout_icon).performClick();
        AppIconCustomActivity icons = StartPath.follow(AppIconCustomActivity.class);
        RecyclerView grid = (RecyclerView) icons.findViewById(R.id.rv_icons);
        // Grid position 1 is the icon that the enabled weather entry below confirms.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_logo).performClick();
        icons.findViewById(R.id.tv_confirm).performClick();

        PackageManager pm = app().getPackageManager();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(new ComponentName(app(), WEATHER)));
        // The default entry is disabled rather than left beside the new one, so only one launcher
        // entry remains.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(new ComponentName(app(), DEFAULT)));
        // The stored id is 2 for grid position 1.
        assertEquals(2, AppLockConfig.getDiyIconId());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ResetIconSuccessDialog && dialog.isShowing());
        dialog.findViewById(R.id.dialog_tv_confirm).performClick();
        ScenePath.idle();
        // Closing the success dialog finishes the icon screen.
        assertTrue(icons.isFinishing());

        // The launcher now shows the weather entry, which still opens the app's start screen.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        assertEquals(WEATHER, pm.resolveActivity(launcher, 0).activityInfo.name);
        // Launching through the new entry still lands on the set-password screen.
        Activity start = StartPath.launch();
        assertTrue(start instanceof SetPasswordActivity);
        // Screens that start SetPasswordActivity by class still reach it.
        assertNotNull(pm.resolveActivity(new Intent(app(), SetPasswordActivity.class), 0));

        main.findViewById(R.id.layout_icon).performClick();
        AppIconCustomActivity again = StartPath.follow(AppIconCustomActivity.class);
        // No icon is tapped, so the selection still equals the icon in use.
        again.findViewById(R.id.tv_confirm).performClick();
        assertEquals(app().getString(R.string.reset_icon_fail_by_same_icon), ShadowToast.getTextOfLatestToast());
        // The refused choice keeps the screen open.
        assertFalse(again.isFinishing());
    }
}
