package com.torronia.pgapplock.lock;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.controller.lock.AppLockerManager;
import com.torronia.pgapplock.controller.lock.CoverAppLockWidgetManager;
import com.torronia.pgapplock.data.bean.AppLockerBean;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.data.dao.AppLockerDao;
import com.torronia.pgapplock.start.StartPath;
import com.torronia.pgapplock.ui.activity.MainActivity;
import com.torronia.pgapplock.ui.activity.SettingsActivity;
import com.torronia.pgapplock.ui.view.CustomRelativeLayout;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * What the lock tests share: the stored settings a user has after the first start, an installed
 * app to lock, the way into the security tab, and the system's part (usage events, the overlay
 * windows). Settings and the lock database outlive a test in this process, so each test starts
 * from here.
 */
final class LockPath {

    static final String PIN = "2580";
    /** A hot app, so its row sits near the top of the list. */
    static final String APP = "com.whatsapp";
    static final String APP_NAME = "WhatsApp";
    /** The phone's maker before a test changed it. */
    private static final String MANUFACTURER = Build.MANUFACTURER;

    private LockPath() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Each test of a class starts from prepare() and ends with clear(): {@code @Rule public final ExternalResource lock = LockPath.rule();} */
    static ExternalResource rule() {
        return new ExternalResource() {
            @Override
            protected void before() {
                prepare();
            }

            @Override
            protected void after() {
                clear();
            }
        };
    }

    /** A finished first start (PIN keyboard), nothing locked, usage access granted. */
    static void prepare() {
        prepare(app());
    }

    /** The same, for an Application that is still starting (its onCreate runs it). */
    static void prepare(Context context) {
        clear();
        AppLockConfig.setAppAuthorize(true);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf((Application) context.getApplicationContext()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppLockConfig.setPassword(PIN);
        AppLockConfig.setPasswordKeyboard(0);
        AppLockConfig.setScene(1);
        AppLockConfig.setUnlockPhoneCallInTime(-1L);
        AppLockConfig.setLockedWifiTime(-1L);
        AppLockConfig.setLockedBluetoothTime(-1L);
        AppLockConfig.setFingerUnlockStatus(false);
        installApp(context, APP, APP_NAME);
        installSettingsApp(context);
        setUsageAccess(context, true);
    }

    /** The phone's Settings app, which answers the usage-access settings action. */
    static void installSettingsApp(Context context) {
        installApp(context, "com.android.settings", "Settings");
        IntentFilter usageAccess = new IntentFilter(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        usageAccess.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(
                new ComponentName("com.android.settings", "com.android.settings.Main"), usageAccess);
    }

    /**
     * Undoes what a lock test leaves behind in this process (the settings and the lock database
     * outlive the test): nothing locked, no switch locked, the monitor thread and the cover gone.
     */
    static void clear() {
        stopLocker();
        for (AppLockerBean bean : AppLockerDao.getInstance().getAll()) {
            AppLockerDao.getInstance().delete(bean);
        }
        AppLockConfig.setHaveAppNeedLock(false);
        AppLockConfig.setWifiSwitchEnabled(false);
        AppLockConfig.setBluetoothSwitchEnabled(false);
        AppLockConfig.setLockPhoneCallIn(false);
        AppLockConfig.setLockNewApp(false);
        AppLockConfig.setLockType(1);
        AppLockConfig.setDelayLockedTime(-1L);
        AppLockConfig.setShowDelayLockedTime(false);
        setManufacturer(MANUFACTURER);
    }

    /** The phone's maker as the app reads it (Build.MANUFACTURER); clear() puts the original back. */
    static void setManufacturer(String maker) {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", maker);
    }

    /** Stops what a test left running in this process: the monitor thread and the cover. */
    static void stopLocker() {
        if (AppLockerManager.getManager().isRunning()) {
            AppLockerManager.getManager().stop();
        }
        CoverAppLockWidgetManager.getInstance().release();
    }

    static void installApp(String pkg, String label) {
        installApp(app(), pkg, label);
    }

    static void installApp(Context context, String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(context.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    static void setUsageAccess(boolean allowed) {
        setUsageAccess(app(), allowed);
    }

    static void setUsageAccess(Context context, boolean allowed) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(),
                allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    /** From the launcher through the password check to MainActivity, whose security tab shows. */
    static MainActivity openSecurityTab() throws Exception {
        return openSecurityTabController().get();
    }

    static ActivityController<MainActivity> openSecurityTabController() throws Exception {
        ActivityController<MainActivity> main = StartPath.unlockToMainController(PIN);
        idle();
        return main;
    }

    /** The same, then the security tab's settings page. */
    static MainActivity openSettingsPage() throws Exception {
        MainActivity main = openSecurityTab();
        ((ViewPager) main.findViewById(R.id.security_vp_container)).setCurrentItem(1);
        idle();
        return main;
    }

    /** From MainActivity's drawer menu to SettingsActivity ("more settings"). */
    static SettingsActivity openSettings(MainActivity main) {
        main.findViewById(R.id.main_iv_menu).performClick();
        main.findViewById(R.id.menu_item_more_settings).performClick();
        return StartPath.follow(SettingsActivity.class);
    }

    /** The app list row whose title is the given text, scrolled into view. */
    static View row(MainActivity main, String title) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.applist_rv_content);
        assertNotNull("no app list", list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            TextView text = holder == null ? null : (TextView) holder.itemView.findViewById(R.id.item_app_tv_title);
            if (text != null && title.contentEquals(text.getText())) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no row " + title);
    }

    static boolean rowLocked(MainActivity main, String title) {
        return row(main, title).findViewById(R.id.item_app_iv_lockstatus).isSelected();
    }

    /** The system's part: the app comes to the front (a usage event the monitor reads). */
    static void bringToFront(String pkg) {
        UsageStatsManager usm = (UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE);
        ShadowUsageStatsManager shadow = shadowOf(usm);
        shadow.addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(pkg)
                .setClass(pkg + ".Main").setTimeStamp(System.currentTimeMillis())
                .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
    }

    /** The lock cover when it is on the screen, else null. */
    static View cover() {
        WindowManager wm = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadow = (ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm);
        for (View view : shadow.getViews()) {
            if (view instanceof CustomRelativeLayout && view.getParent() != null
                    && view.getVisibility() == View.VISIBLE) {
                return view;
            }
        }
        return null;
    }

    /** The top window whose root holds the given view id (the popup menu, the guide window). */
    static View window(int id) {
        WindowManager wm = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadow = (ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm);
        View found = null;
        for (View view : shadow.getViews()) {
            if (view.getParent() != null && view.findViewById(id) != null) {
                found = view;
            }
        }
        return found;
    }

    /**
     * A window root that starts an animation (the guide window): Robolectric's animation runner
     * takes the root's parent, a ViewRootImpl, for a View. Initialising the animation here, as the
     * runner would with the window's size, keeps it from doing so.
     */
    static View initWindowAnimation(View root) {
        if (root != null && root.getAnimation() != null && !root.getAnimation().isInitialized()) {
            root.getAnimation().initialize(root.getWidth(), root.getHeight(), root.getWidth(), root.getHeight());
        }
        return root;
    }

    static void typePin(View root, String pin) {
        pressKeys(root, pin);
        idleFor(600);
    }

    /**
     * Types a wrong PIN and returns the colour of the entered digits when the error shows (250 ms
     * later). Frames wait for the clock meanwhile: Robolectric would otherwise run the whole
     * shake animation, and with it the reset at 500 ms, in one go.
     */
    static int wrongPinColour(View root, String pin) {
        ShadowChoreographer.setPaused(true);
        pressKeys(root, pin);
        idleFor(250);
        int colour = ((TextView) root.findViewById(R.id.edit_content)).getCurrentTextColor();
        ShadowChoreographer.setPaused(false);
        idleFor(300);
        return colour;
    }

    /** Presses the PIN keys, leaving the check's posted work to the caller. */
    static void pressKeys(View root, String pin) {
        int[] keys = {R.id.num0, R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5, R.id.num6,
                R.id.num7, R.id.num8, R.id.num9};
        for (char c : pin.toCharArray()) {
            root.findViewById(keys[c - '0']).performClick();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        StartPath.waitUntil(condition);
    }

    static Intent nextActivity() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The last start of the given service among the starts not looked at yet, or null. */
    static Intent startedService(Class<?> service) {
        Intent last = null;
        Intent next;
        while ((next = shadowOf(app()).getNextStartedService()) != null) {
            if (next.getComponent() != null && service.getName().equals(next.getComponent().getClassName())) {
                last = next;
            }
        }
        return last;
    }

    /** The last stop of the given service among the stops not looked at yet, or null. */
    static Intent stoppedService(Class<?> service) {
        Intent last = null;
        Intent next;
        while ((next = shadowOf(app()).getNextStoppedService()) != null) {
            if (next.getComponent() != null && service.getName().equals(next.getComponent().getClassName())) {
                last = next;
            }
        }
        return last;
    }
}
