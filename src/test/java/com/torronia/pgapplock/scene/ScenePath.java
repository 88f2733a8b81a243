package com.torronia.pgapplock.scene;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.bean.AppLockerBean;
import com.torronia.pgapplock.data.bean.WiFiSceneBean;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.data.dao.AppLockerDao;
import com.torronia.pgapplock.data.dao.SceneDao;
import com.torronia.pgapplock.start.StartPath;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.ui.activity.MainActivity;

import org.robolectric.android.controller.ActivityController;

/**
 * What the scene tests share: a finished first start (PIN 2580, visitor scene, nothing locked, no
 * Wi-Fi scenes, the default icon; settings and databases outlive a test in this process), the way
 * from the launcher to the scene tab, and the services the app started or stopped.
 */
final class ScenePath {

    static final String PIN = "2580";

    private ScenePath() {
    }

    static Application app() {
        return StartPath.app();
    }

    static void prepare() {
        StartPath.allowEverything();
        PGApp.screenOffFlag = false;
        AppLockConfig.setPassword(PIN);
        AppLockConfig.setPasswordKeyboard(0);
        AppLockConfig.setScene(1);
        AppLockConfig.setHaveAppNeedLock(false);
        AppLockConfig.setSwitchScenOnScreenOff(false);
        AppLockConfig.setWifiSwitchSceneTime(-1L);
        AppLockConfig.setDiyIconId(1);
        for (AppLockerBean bean : AppLockerDao.getInstance().getAll()) {
            AppLockerDao.getInstance().delete(bean);
        }
        for (WiFiSceneBean scene : SceneDao.getInstance().queryWifiScenes()) {
            SceneDao.getInstance().delete(scene);
        }
    }

    /** From the launcher through the password check to MainActivity, on its scene tab. */
    static ActivityController<MainActivity> openSceneTab() throws Exception {
        ActivityController<MainActivity> main = StartPath.unlockToMainController(PIN);
        ((TabLayout) main.get().findViewById(R.id.main_tl_tab)).getTabAt(2).select();
        idle();
        return main;
    }

    /** An installed app with a label, as the system shows it. */
    static void installApp(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app().getPackageManager()).installPackage(info);
        shadowOf(app().getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(Color.GREEN));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last start (or stop) of the service among those not looked at yet, or null. */
    static Intent lastService(Class<?> service, boolean started) {
        Intent last = null;
        Intent next;
        while ((next = started ? shadowOf(app()).getNextStartedService()
                : shadowOf(app()).getNextStoppedService()) != null) {
            if (next.getComponent() != null && service.getName().equals(next.getComponent().getClassName())) {
                last = next;
            }
        }
        return last;
    }

    /** Forgets the service starts and stops so far. */
    static void clearServices() {
        lastService(Object.class, true);
        lastService(Object.class, false);
    }
}
