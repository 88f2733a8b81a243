/*
 * Decides whether the app still lacks permission to draw floating windows and opens the matching
 * settings screen. needsFloatWindowPermission ORs three checks: a manufacturer-gated app-op check,
 * a ROM-version check that also consults a stored guide-shown flag, and the platform overlay
 * permission from M on. App-op queries call AppOpsManager.checkOp through reflection. A reflection
 * failure counts as not allowed in checkAppOp but as not denied in isOpDenied.
 */
package com.torronia.pgapplock.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.ui.PGApp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 浮窗相关
 */
public class FloatWindowUtil {

    public static void openSettingsForRom(Context context, byte romType) {
        // romType 1 and 2 select the two vendor screens; any other value opens nothing.
        if (romType == 1) {
            openMiuiPermissionEditor(context);
        } else if (romType == 2) {
            openHuaweiSettings(context);
        }
    }

    /**
     * 打开小米权限界面
     */
    public static void openMiuiPermissionEditor(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        String packageName = context.getPackageName();
        // The component class depends on the ROM version check. queryActivities makes sure
        // something resolves that explicit intent before it is started; otherwise the platform
        // app-details screen for this package opens.
        if(DeviceUtils.isMiuiV8()){
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
        }else{
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
        }
        intent.putExtra("extra_pkgname", packageName);
        if (PackageUtil.queryActivities(context, intent).size() > 0) {
            context.startActivity(intent);
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + packageName));
            context.startActivity(intent);
        }
    }

    public static void openHuaweiSettings(Context context) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK allows the start from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Two exact ROM versions get a dedicated screen. Otherwise the main manager screen is
        // used, or a notification management screen when the first cannot be resolved, and
        // GCommons.startActivitySafely performs the launch.
        if (DeviceUtils.isEmui31() || DeviceUtils.isEmui305()) {
            intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");
        } else {
            intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.SystemManagerMainActivity");
            if (!GCommons.canResolveIntent(context, intent)) {
                intent.setClassName("com.huawei.systemmanager", "com.huawei.notificationmanager.ui.NotificationManagmentActivity");
            }
        }
        GCommons.startActivitySafely(context, intent);
    }

    private static boolean isFloatWindowAllowed(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 24 = OP_SYSTEM_ALERT_WINDOW
            return checkAppOp(context, 24);
        } else {
            // Before KitKat a single bit of ApplicationInfo.flags is tested instead of an app-op.
            return (context.getApplicationInfo().flags & 1 << 27) != 0;
        }
    }


    private static boolean checkAppOp(Context context, int op) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                // Calls checkOp with Binder.getCallingUid() and returns true only on MODE_ALLOWED.
                // Exceptions, or running below KitKat, give false, which isFloatWindowAllowed
                // passes on as not allowed.
                Class clazz = Class.forName(AppOpsManager.class.getName());
                Method method = clazz.getMethod("checkOp", int.class, int.class, String.class);
                int property = (Integer) method.invoke(manager, op,
                        Binder.getCallingUid(), context.getApplicationContext().getPackageName());
                return AppOpsManager.MODE_ALLOWED == property;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean needsFloatWindowPermission() {
        // Evaluated left to right with short-circuiting, so later checks are skipped once one
        // reports a missing permission.
        return isXiaomiFloatWindowDenied() || isEmuiFloatWindowDenied() ||
                lacksOverlayPermission();
    }

    public static boolean lacksOverlayPermission() {
        // Below M this is always false. On O and above the app-op must also be allowed. Any
        // exception yields false, which counts as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return !Settings.canDrawOverlays(PGApp.getAppContext()) || !isAlertWindowAllowed();
            } else {
                return !Settings.canDrawOverlays(PGApp.getAppContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean isAlertWindowAllowed(){
        // The starting value 2 survives only when no AppOpsManager is available, making the result
        // false. Otherwise the mode for this app's uid decides, and only 0 or 1 pass.
        int op = 2;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppOpsManager appOpsManager = (AppOpsManager) PGApp.getAppContext()
                    .getSystemService(Context.APP_OPS_SERVICE);
            if (appOpsManager != null) {
                op = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, android.os.Process.myUid(),
                        PGApp.getAppContext().getPackageName());
            }
        }
        return op == 0 || op == 1;
    }

    public static boolean isXiaomiFloatWindowDenied() {

        // Other manufacturers always get false.
        if (!DeviceUtils.isXiaomi()) {
            return false;
        }
        return !isFloatWindowAllowed(PGApp.getAppContext());

    }


    public static boolean isEmuiFloatWindowDenied() {
        if (DeviceUtils.isEmui23() || DeviceUtils.isEmui3()) {
            // Until AppLockConfig records the guide as shown, this reports denied without querying
            // the app-op.
            if (!AppLockConfig.getHadShowEmuiWinGuide()) {
                return true;
            }
            Context context = PGApp.getAppContext();
            String packageName = context.getPackageName();
            // Otherwise the check uses this package's uid from its PackageInfo; missing package or
            // application info gives false.
            PackageInfo info = PackageUtil.getPackageInfo(context, packageName);
            if (info != null) {
                ApplicationInfo appInfo = info.applicationInfo;
                if (appInfo != null) {
                    boolean needFloatWin = isOpDenied(context, appInfo.uid, packageName);
                    if (needFloatWin) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    public static boolean isOpDenied(Context context, int uid, String packageName) {
        boolean result = false;
        try {
            Class<?> sobClass = Class.forName("android.content.Context");
            Field sobField = sobClass.getDeclaredField("APP_OPS_SERVICE");
            sobField.setAccessible(true);
            // Reads Context.APP_OPS_SERVICE and AppOpsManager.MODE_ALLOWED through reflection,
            // then calls checkOp with op 24, the same code isFloatWindowAllowed uses. Any other
            // mode means denied, and any exception leaves the result false.
            Object sobObject = sobField.get(sobClass);
            if (sobObject instanceof String) {
                String str = (String) sobObject;
                Object appOps = sobClass.getMethod("getSystemService", String.class)
                        .invoke(context, str);
                Class<?> clazz = Class.forName("android.app.AppOpsManager");
                Field field = clazz.getDeclaredField("MODE_ALLOWED");
                field.setAccessible(true);
                int opState = field.getInt(clazz);
                int checkOp = (Integer) clazz.getMethod("checkOp", int.class, int.class, String.class)
                        .invoke(appOps, 24, uid, packageName);
                if (checkOp != opState) {
                    result = true;
                }
            }
        } catch (Exception e) {
        }
        return result;
    }


}
