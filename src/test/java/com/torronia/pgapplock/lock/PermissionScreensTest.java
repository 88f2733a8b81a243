/*
 * Walks the permission screens in three Robolectric scenarios. In the first, a device whose
 * overlay permission is withdrawn gets a card above the app list that leads to
 * PermissionListActivity; that list's rows start system screens, and the overlay row also puts up
 * a hint window with its own buttons. In the second, the emui property makes the settings row open
 * the list, whose protect row starts the vendor manager and then PermissionGuideActivity with its
 * dialog. In the third, a locked app brought to the front without the overlay permission leads to
 * WinAlterPermissionActivity, whose confirm asks for the password. Each test acts through clicks,
 * shadows and LockPath helpers, then reads back the intents started and the stored config.
 */
package com.torronia.pgapplock.lock;

import static com.torronia.pgapplock.lock.LockPath.APP;
import static com.torronia.pgapplock.lock.LockPath.APP_NAME;
import static com.torronia.pgapplock.lock.LockPath.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.bean.AppLockerBean;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.data.dao.AppLockerDao;
import com.torronia.pgapplock.service.AppLockerService;
import com.torronia.pgapplock.ui.activity.CheckPasswordActivity;
import com.torronia.pgapplock.ui.activity.MainActivity;
import com.torronia.pgapplock.ui.activity.PermissionGuideActivity;
import com.torronia.pgapplock.ui.activity.PermissionListActivity;
import com.torronia.pgapplock.ui.activity.SettingsActivity;
import com.torronia.pgapplock.ui.activity.WinAlterPermissionActivity;
import com.torronia.pgapplock.ui.view.dialog.PermissionGuideDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystemProperties;

/** The permission card, the permission list with its hint window, the guide and overlay screens. */
@RunWith(RobolectricTestRunner.class)
public class PermissionScreensTest {

    @Rule
    public final ExternalResource lock = LockPath.rule();

    @Test
    public void samsungCardLeadsToTheListWhoseRowsOpenSettingsUnderTheHint() throws Exception {
        // The manufacturer is set before any screen opens, so the list later shows its samsung
        // section.
        LockPath.setManufacturer("samsung");
        ActivityController<MainActivity> controller = LockPath.openSecurityTabController();
        // With the overlay permission still granted, no card shows at first, so the later card
        // cannot be one that was there from the start.
        assertNull(controller.get().findViewById(R.id.permission_guide_tv_desc));
        // The overlay permission is taken back in the system settings; the app comes back.
        ShadowSettings.setCanDrawOverlays(false);
        // A pause and resume stands for the trip to system settings and back; the card appears
        // only after it, so it has to come from the resume path.
        controller.pause().resume();
        LockPath.idle();
        View card = controller.get().findViewById(R.id.permission_guide_tv_desc);
        // The card is found by its description view, and a click on its parent view must start
        // PermissionListActivity.
        assertNotNull("no permission card atop the app list", card);
        ((View) card.getParent()).performClick();
        Intent next = LockPath.nextActivity();
        assertEquals(PermissionListActivity.class.getName(), next.getComponent().getClassName());

        // The started intent is fed to a built activity, because Robolectric records activity
        // starts without launching them.
        PermissionListActivity list = Robolectric.buildActivity(PermissionListActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.permission_list_layout_samsung_root).getVisibility());
        list.findViewById(R.id.permission_list_layout_samsung_window_alter).performClick();
        // The overlay row starts the system's manage-overlay screen and also adds a hint window,
        // which window then finds by its title view.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, LockPath.nextActivity().getAction());
        View hint = LockPath.initWindowAnimation(LockPath.window(R.id.permission_guide_tv_title));
        assertNotNull("no hint window", hint);
        // The hint's title must be the overlay guide title from the app's resources.
        assertEquals(app().getString(R.string.samsung_win_alter_guide_title),
                ((TextView) hint.findViewById(R.id.permission_guide_tv_title)).getText().toString());
        // OK on the hint hides its tip and shows the help link; the looper is given 1000 ms so the
        // change has landed before the checks.
        hint.findViewById(R.id.tv_ok).performClick();
        LockPath.idleFor(1000);
        assertEquals(View.VISIBLE, hint.findViewById(R.id.tv_help).getVisibility());
        assertEquals(View.GONE, hint.findViewById(R.id.layout_tip).getVisibility());
        hint.findViewById(R.id.tv_exit).performClick();
        // Exit detaches the hint's view, so a null parent shows the window is gone.
        assertNull(hint.getParent());

        // The battery row records its click in config and starts the vendor's battery screen by
        // its class name.
        list.findViewById(R.id.permission_list_layout_samsung_battery_auto).performClick();
        assertTrue(AppLockConfig.getSamsungBatteryAutoClick());
        assertEquals("com.samsung.android.sm.ui.battery.BatteryActivity",
                LockPath.nextActivity().getComponent().getClassName());
    }

    @Test
    public void emuiRowOpensTheGuideActivityWithItsDialog() throws Exception {
        // The emui version property makes settings show the emui row and the list its emui
        // section.
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_4.1");
        MainActivity main = LockPath.openSecurityTab();
        SettingsActivity settings = LockPath.openSettings(main);
        settings.findViewById(R.id.setting_layout_os_emui).performClick();
        PermissionListActivity list = Robolectric.buildActivity(PermissionListActivity.class, LockPath.nextActivity()).setup().get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.permission_list_layout_emui_root).getVisibility());

        // The protect row starts a component of the vendor's system manager package and stores
        // that the trust screen was opened.
        list.findViewById(R.id.permission_list_layout_emui_protect).performClick();
        assertEquals("com.huawei.systemmanager", LockPath.nextActivity().getComponent().getPackageName());
        assertTrue(AppLockConfig.getEmuiTrustAllowOpen());
        // The guide activity starts some time after the protect row, so the looper runs 600 ms
        // before the next intent is read.
        LockPath.idleFor(600);
        Intent next = LockPath.nextActivity();
        assertEquals(PermissionGuideActivity.class.getName(), next.getComponent().getClassName());
        PermissionGuideActivity guide = Robolectric.buildActivity(PermissionGuideActivity.class, next).setup().get();
        // The guide shows its dialog during setup; getLatestDialog picks it up, and it must be a
        // PermissionGuideDialog that is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionGuideDialog && dialog.isShowing());
        ((View) dialog.findViewById(R.id.layout_tip).getParent()).performClick();
        // A click on the tip layout's parent closes the guide, and once the looper runs the
        // activity is finishing.
        LockPath.idle();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void coverWithoutOverlayPermissionShowsTheOverlayScreen() throws Exception {
        LockPath.setManufacturer("samsung");
        // The manufacturer and the withheld overlay permission are set before the service starts,
        // so its first checks already see them.
        ShadowSettings.setCanDrawOverlays(false);
        AppLockerBean bean = new AppLockerBean();
        bean.setPackageName(APP);
        bean.setAppName(APP_NAME);
        // The app is put in the lock list and the need-lock flag raised by hand, so the service
        // has something to guard.
        AppLockerDao.getInstance().insert(bean);
        AppLockConfig.setHaveAppNeedLock(true);
        // startCommand with flags 0 and start id 1 runs the service's start as the system would.
        Robolectric.buildService(AppLockerService.class).create().startCommand(0, 1);
        AppLockConfig.setShowEnableWinAlter(true);

        LockPath.bringToFront(APP);
        // bringToFront makes APP the foreground app, and the test polls until the lock cover is
        // up.
        LockPath.waitUntil(() -> LockPath.cover() != null);
        Intent[] next = new Intent[1];
        // The overlay screen comes some time after the cover, so each poll runs the looper 100 ms
        // and keeps the last started intent; other intents are passed over until one names
        // WinAlterPermissionActivity, and the array carries that intent out of the lambda.
        LockPath.waitUntil(() -> {
            LockPath.idleFor(100);
            next[0] = LockPath.nextActivity();
            return next[0] != null && WinAlterPermissionActivity.class.getName().equals(next[0].getComponent().getClassName());
        });
        WinAlterPermissionActivity screen = Robolectric.buildActivity(WinAlterPermissionActivity.class, next[0]).setup().get();
        // The tip must carry the locked app's name, APP_NAME.
        assertTrue(((TextView) screen.findViewById(R.id.tv_tip)).getText().toString().contains(APP_NAME));
        screen.findViewById(R.id.dialog_tv_confirm).performClick();
        Intent check = LockPath.nextActivity();
        assertEquals(CheckPasswordActivity.class.getName(), check.getComponent().getClassName());
        // Confirm starts CheckPasswordActivity with request_code 1; the default of 0 would fail
        // the check if the extra were absent.
        assertEquals(1, check.getIntExtra("request_code", 0));
    }
}
