/*
 * Gathers device and app facts for the rest of the app. getDeviceInfo joins getVersionInfo, the
 * stored device UUID and several Build fields into one diagnostic string. The version helpers read
 * this app's PackageInfo, or another package's through the application singleton, and return a
 * fallback value when the lookup fails. The remaining checks compare Build.MANUFACTURER,
 * Build.BRAND or Build.DISPLAY with fixed strings, or read system properties with an "unknown"
 * default, so an absent property reads as a non-match.
 */
package com.torronia.pgapplock.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemProperties;

import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.ui.PGApp;

public class DeviceUtils {

    public static String getDeviceInfo(Context context) {
        // rtBuffer only wraps the version text. The result reads like "Phone info ######Version
        // info :versionName=1.0-versionCode=3", followed directly by the UUID and then "brand: …"
        // with " & "-separated Build fields.
        StringBuffer sb = new StringBuffer();
        StringBuffer rtBuffer = new StringBuffer();
        String versionName = getVersionInfo(context);
        rtBuffer.append(versionName);
        String mUUID = AppLockConfig.getDeviceUuid();
        sb.append("Phone info ").append("######");
        sb.append("Version info :").append(rtBuffer.toString());
        sb.append(mUUID);
        sb.append("brand: ").append(Build.BRAND);
        sb.append(" & model: ").append(Build.MODEL);
        sb.append(" & romver: ").append(Build.VERSION.RELEASE);
        sb.append(" & product: ").append(Build.PRODUCT);
        sb.append(" & display: ").append(Build.DISPLAY);
        sb.append(" & device: ").append(Build.DEVICE);
        sb.append(" & codename: ").append(Build.VERSION.CODENAME);
        sb.append(" & manufacturer : ").append(Build.MANUFACTURER);
        return sb.toString();
    }

    public static String getVersionInfo(final Context context) {
        // Builds "versionName=<name>-versionCode=<code>". If the package lookup throws, a fixed
        // fallback string is returned instead, so the result is never null.
        String strVersion = null;
        final StringBuilder builder = new StringBuilder();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            builder.append("versionName=");
            builder.append(info.versionName);
            builder.append("-");
            builder.append("versionCode=");
            builder.append(info.versionCode);
            strVersion = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            strVersion ="版本号未知";
        }
        return strVersion;
    }


    /**
     * 取当前应用的版本信息
     * */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            // Prefixes "V", so versionName "2.1" gives "V2.1". A failed lookup gives "" rather
            // than null.
            return "V"+info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 取当前应用的版本号
     * */
    public static String getVersionCodeText(Context context) {
        // Relies on getVersionCode returning -1 on failure, so only positive codes become text; a
        // code of 0 also gives "".
        int n = getVersionCode(context);
        if (n>0)
            return n+"";
        return "";
    }
    /**
     * 取当前应用的版本号
     * */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1 signals that the package lookup threw.
        return -1;
    }

    /**
     * Looks up any installed package through the application singleton's PackageManager rather
     * than a passed Context. It returns 0, not -1, when the package is absent or the lookup
     * throws.
     */
    public static int getPackageVersionCode(String pkgName) {
        int versionCode = 0;
        try {
            PackageManager pm = PGApp.getInstance().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pkgName, 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 判断设备是否是VIVO制造商
     */
    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 判断设备是否是三星制造商
     */
    public static boolean isSamsung() {
        String manufacturer = Build.MANUFACTURER;
        return "samsung".equalsIgnoreCase(manufacturer);
    }

    /**
     * 判断设备是否是华为制造商
     */
    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isLge() {
        String manufacturer = Build.MANUFACTURER;
        return "LGE".equalsIgnoreCase(manufacturer);
    }

    /**
     * 判断设备是否是MIUI系统
     */
    public static boolean isMiui() {
        // A result equal to the "unknown" default, compared case-insensitively, means the property
        // is absent; any other value counts as present.
        String miuiName = SystemProperties.get("ro.miui.ui.version.name","unknown");
        return !miuiName.equalsIgnoreCase("unknown");
    }

    /**
     * 判断是否是MIUI V8版本
     */
    public static boolean isMiuiV8(){
        // Uppercasing first makes this a case-insensitive substring test on the property value.
        String miuiName = SystemProperties.get("ro.miui.ui.version.name","unknown").toUpperCase();
        return miuiName.contains("V8");
    }

    /**
     * 判断是否是H2OS
     */
    public static boolean isH2os() {
        String version = SystemProperties.get("ro.rom.version", "unknown");
        return version.toUpperCase().contains("H2OS");
    }


    /**
     * 是否是Emui系统
     */
    public static boolean isEmui() {
        String version = SystemProperties
                .get("ro.build.version.emui", "unknown");
        // The dedicated property is tried first. Without its marker, the fallback requires both
        // the marker in Build.DISPLAY and a brand equal to the literal, ignoring case.
        if (version.contains("EmotionUI")) {
            return true;
        }
        String brand = "Huawei";
        return (Build.DISPLAY.contains("EmotionUI") && brand
                .equalsIgnoreCase(Build.BRAND));
    }

    /**
     * 判断是否是Emui2.3系统
     */
    public static boolean isEmui23() {
        String version = SystemProperties.get("ro.build.version.emui",
                "unknown");
        // An exact, case-insensitive property match wins. Otherwise the same display-plus-brand
        // fallback is applied with a different marker.
        if (version.equalsIgnoreCase("EmotionUI_2.3")) {
            return true;
        }
        String name = "EMUI2.3";
        String brand = "Huawei";
        return Build.DISPLAY.contains(name)
                && brand.equalsIgnoreCase(Build.BRAND);
    }

    /**
     * 判断是否是Emui3.X系统
     */
    public static boolean isEmui3() {
        String version = SystemProperties.get("ro.build.version.emui", "unknown");
        // startsWith is case-sensitive and accepts any value beginning with the prefix. isEmui31
        // and isEmui305 instead require exact, case-insensitive matches.
        return version.startsWith("EmotionUI_3");
    }

    public static boolean isEmui31() {
        String version = SystemProperties.get("ro.build.version.emui",
                "unknown");
        return version.equalsIgnoreCase("EmotionUI_3.1");
    }

    public static boolean isEmui305() {
        String version = SystemProperties.get("ro.build.version.emui",
                "unknown");
        return version.equalsIgnoreCase("EmotionUI_3.0.5");
    }

    public static boolean isXiaomi() {
        String manufacturer = Build.MANUFACTURER;
        // The other manufacturer checks call equalsIgnoreCase on the literal, which already
        // returns false for null; here the null check is explicit.
        return manufacturer != null &&
                manufacturer.equalsIgnoreCase("Xiaomi");
    }

}
