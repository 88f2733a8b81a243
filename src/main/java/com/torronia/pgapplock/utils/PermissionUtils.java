/*
 * Checks whether this app holds special permissions, and opens the system or vendor screen where
 * the user can grant them: overlay windows, usage access, autostart, protected apps, battery
 * settings and camera. Build.VERSION.SDK_INT checks and ROM checks from DeviceUtils choose the
 * path. State is read from Settings.canDrawOverlays, from AppOpsManager (directly or through
 * reflection) or from UsageStatsManager. Navigation methods build explicit intents for named
 * system or vendor activities and pass them to GCommons.startActivitySafely, often falling back to
 * a generic page when the first target does not resolve. Most methods use PGApp's application
 * context, while the Vivo and overlay pages take a caller context.
 */
package com.torronia.pgapplock.utils;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.controller.AnalyticsManager;
import com.torronia.pgapplock.ui.PGApp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class PermissionUtils {
    /**
     * 判断编辑即显窗口是否开启
     */
    public static boolean isWinAlterAllowed() {
        // From Android M the platform API answers directly. Older MIUI (KitKat and up) and EMUI
        // builds are checked through the overlay app op, and every other older device is assumed
        // to allow overlays.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return android.provider.Settings.canDrawOverlays(PGApp.getAppContext());
        } else if (DeviceUtils.isMiui() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Context context = PGApp.getAppContext();
            String pkg = context.getPackageName();
            ApplicationInfo appInfo = null;
            try {
                // Reads this app's own uid, which the app-op check needs together with the package
                // name.
                appInfo = context.getPackageManager().getPackageInfo(pkg, 0).applicationInfo;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return checkOpMethodAllowed(appInfo.uid, pkg);
        } else if (DeviceUtils.isEmui()) {
            Context context = PGApp.getAppContext();
            String pkg = context.getPackageName();
            ApplicationInfo appInfo = null;
            try {
                appInfo = context.getPackageManager().getPackageInfo(pkg, 0).applicationInfo;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return checkOpMethodAllowed(appInfo.uid, pkg);
        } else {
            // Pre-M devices outside those two ROMs count as allowed without any check.
            return true;
        }
    }

    /**
     * Asks AppOpsManager through reflection whether the given op is allowed for the calling uid
     * and this package. It answers false below KitKat or on any reflection or invocation error.
     */
    private static boolean checkOp(int op) {
        final int version = android.os.Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager manager = (AppOpsManager) PGApp.getAppContext().getSystemService(Context.APP_OPS_SERVICE);
            try {
                Method method = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
                // The reflected call returns a boxed Integer, which is unboxed before the
                // comparison with MODE_ALLOWED.
                int property = (Integer) method.invoke(manager,
                        op,
                        Binder.getCallingUid(), PGApp.getAppContext().getPackageName());
                return property == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    // Checks the overlay op (24) through reflection
    private static boolean checkOpMethodAllowed(int uid, String packageName) {
        // Stays false unless every reflective step succeeds and the mode matches, so a missing
        // field or method reads as not allowed.
        boolean allowed = false;
        try {
            Class clazz = Class.forName("android.content.Context");
            // Both the service name and MODE_ALLOWED are read from static fields at runtime.
            // Because the fields are static, get and getInt ignore the object passed to them.
            Field appOpsServiceField = clazz.getDeclaredField("APP_OPS_SERVICE");
            appOpsServiceField.setAccessible(true);
            Object appOpsServiceName = appOpsServiceField.get(clazz);
            if (appOpsServiceName instanceof String) {
                String serviceName = (String) appOpsServiceName;
                Object appOpsManager = clazz.getMethod("getSystemService", String.class).invoke(PGApp.getAppContext(), serviceName);
                Class appOpsClass = Class.forName("android.app.AppOpsManager");
                Field modeAllowedField = appOpsClass.getDeclaredField("MODE_ALLOWED");
                modeAllowedField.setAccessible(true);
                int modeAllowed = modeAllowedField.getInt(appOpsClass);
                Method method = appOpsClass.getMethod("checkOp", int.class, int.class, String.class);
                // The op is checked for the uid and package passed in, not for the calling uid as
                // checkOp does.
                Object mode = method.invoke(appOpsManager, 24, uid, packageName);

                if (((int) mode) == modeAllowed) {
                    allowed = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return allowed;
    }

    /**
     * Opens the EMUI overlay monitor screen, or the system manager's main screen when that
     * activity does not resolve on this build.
     */
    public static void toEmuiWindowAlertSettingPage() {
        Intent intent = new Intent();
        intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");
        if (!GCommons.canResolveIntent(PGApp.getAppContext(), intent)) {
            intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.SystemManagerMainActivity");
        }
        GCommons.startActivitySafely(PGApp.getAppContext(), intent);
    }

    public static void toMiuiWindowAlertSettingPage() {
        // MIUI V8 and older MIUI versions host the per-app permission editor in differently named
        // activities, and extra_pkgname tells the editor which app to show.
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        String pkg = PGApp.getAppContext().getPackageName();
        if (DeviceUtils.isMiuiV8()) {
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
        } else {
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
        }
        intent.putExtra("extra_pkgname", pkg);
        List<ResolveInfo> infos = PGApp.getAppContext().getPackageManager().queryIntentActivities(intent, 0);
        // When the chosen editor does not resolve, the standard app-details page for this package
        // opens instead, addressed by its package: URI.
        if (infos.size() > 0) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            GCommons.startActivitySafely(PGApp.getAppContext(), intent);
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setData(Uri.parse("package:" + pkg));
            GCommons.startActivitySafely(PGApp.getAppContext(), intent);
        }
    }

    /**
     * Before Lollipop there is no usage-access permission, so it is reported as granted. On API 21
     * and 22 the grant is inferred from whether daily usage stats come back. From API 23 the
     * GET_USAGE_STATS app op must be MODE_ALLOWED.
     */
    @SuppressLint("NewApi")
    public static boolean isUsageAccessEnable() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            UsageStatsManager usm = (UsageStatsManager) PGApp.getAppContext().getSystemService(Context.USAGE_STATS_SERVICE);
            // Queries from time 0 to now. Without access the system returns no entries, so an
            // empty or null list means not granted.
            List<UsageStats> stats = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, 0, System.currentTimeMillis());
            if (stats == null || stats.isEmpty()) {
                return false;
            } else {
                return true;
            }
        } else {
            try {
                ApplicationInfo info = PGApp.getAppContext().getPackageManager().getApplicationInfo(PGApp.getAppContext().getPackageName(), 0);
                AppOpsManager appOpsManager = (AppOpsManager) PGApp.getAppContext().getSystemService(Context.APP_OPS_SERVICE);
                // checkOpNoThrow reports a denied op as a mode value instead of throwing.
                int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, info.uid, info.packageName);
                if (mode != AppOpsManager.MODE_ALLOWED) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failure is reported as a permission analytics event tagged with brand, base OS
                // and release, then treated as not granted.
                AnalyticsManager.getInstance()
                        .logEventWithParam("permission", "usage_stats_fail", Build.BRAND + "_" + android.os.Build.VERSION.BASE_OS + "_" + Build.VERSION.RELEASE);
                return false;
            }

            return true;
        }
    }

    /**
     * Does nothing below Lollipop or when access is already granted. LG devices on API 21 are sent
     * to the security settings screen. Everywhere else the usage-access screen opens, but only if
     * it resolves.
     */
    public static void toUsageAccessSettingPage() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (isUsageAccessEnable()) {
            return;
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && DeviceUtils.isLge()) {
            Intent intent = new Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS);
            intent.setComponent(new ComponentName("com.android.settings",
                    "com.android.settings.Settings$SecuritySettingsActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Relies on startActivitySafely returning false when the security screen did not
            // start, and then tries the usage-access screen.
            if (!GCommons.startActivitySafely(PGApp.getAppContext(), intent)) {
                intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
                if (GCommons.canResolveIntent(PGApp.getAppContext(), intent)) {
                    GCommons.startActivitySafely(PGApp.getAppContext(), intent);
                }
            }
        } else {
            Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (GCommons.canResolveIntent(PGApp.getAppContext(), intent)) {
                GCommons.startActivitySafely(PGApp.getAppContext(), intent);
            }
        }
    }

    /**
     * Opens the main activity of the com.iqoo.secure package with the caller's context.
     */
    public static void toVivoWindowAlterSetting(Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.iqoo.secure", "com.iqoo.secure.MainActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        GCommons.startActivitySafely(context, intent);
    }

    public static void toAMWindowAlterSetting(Context context) {
        // The package: URI makes the overlay permission screen open on this app's entry.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        GCommons.startActivitySafely(context, intent);
    }

    public static void toMiuiTrustAllowPage() {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        // Opens the MIUI autostart manager, passing this package through extra_pkgname.
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
        intent.putExtra("extra_pkgname", PGApp.getAppContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        GCommons.startActivitySafely(PGApp.getAppContext(), intent);
    }

    public static void toEmuiTrustAllowPage() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Opens the EMUI startup manager's app list.
        intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
        GCommons.startActivitySafely(PGApp.getAppContext(), intent);
    }

    public static void toEmuiProtectPage() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Opens the EMUI protected-apps screen.
        intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
        GCommons.startActivitySafely(PGApp.getAppContext(), intent);
    }

    /**
     * Reports whether the battery activity exists on this device without starting it. From Android
     * N it lives in com.samsung.android.lool, before that in com.samsung.android.sm.
     * toSamsungBatterySetting builds the same intent to open it.
     */
    public static boolean checkSamsungBatteryMode() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setClassName("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity");
        } else {
            intent.setClassName("com.samsung.android.sm", "com.samsung.android.sm.ui.battery.BatteryActivity");
        }
        return PGApp.getAppContext().getPackageManager().queryIntentActivities(intent, 0).size() > 0;
    }

    public static void toSamsungBatterySetting() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setClassName("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity");
        } else {
            intent.setClassName("com.samsung.android.sm", "com.samsung.android.sm.ui.battery.BatteryActivity");
        }
        GCommons.startActivitySafely(PGApp.getAppContext(), intent);
    }

    /**
     * On MIUI this opens the app permission editor, choosing the activity by V8 as
     * toMiuiWindowAlertSettingPage does. On any other ROM, or when that start fails, the Settings
     * app is launched instead.
     */
    public static void toCameraSetting(){
        boolean result = false;
        if (DeviceUtils.isMiui()){
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            if (DeviceUtils.isMiuiV8()){
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            }else{
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            }
            intent.putExtra("extra_pkgname", PGApp.getAppContext().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            result = GCommons.startActivitySafely(PGApp.getAppContext(), intent);
        }
        if (!result){
            PackageUtils.launchPackage(PGApp.getAppContext(),"com.android.settings");
        }
    }

    /**
     * Returns FloatWindowUtil.needsFloatWindowPermission() unchanged and does not consult
     * isWinAlterAllowed.
     */
    public static boolean isWindowAlterClose() {
        return FloatWindowUtil.needsFloatWindowPermission();
    }
}
