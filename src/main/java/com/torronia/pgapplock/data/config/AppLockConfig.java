/*
 * Holds the app's persistent settings behind static getters and setters, each tied to one string
 * key and a typed default. Storage is touched only in the eight private helpers from getBoolean to
 * putString: when RuntimeCheckUtils.isServiceProcess() is true they call PreferenceUtils,
 * otherwise the matching ConfigProvider method, so callers never choose a store themselves.
 * Composite values, such as the last removed app and the camera warning, are packed into one
 * comma-joined string and split again on read. The key texts are what gets persisted, so changing
 * one leaves values saved under the old text unread and the getter falls back to its default.
 */
package com.torronia.pgapplock.data.config;

import android.text.TextUtils;

import com.torronia.pgapplock.data.bean.LastRemoveApp;
import com.torronia.pgapplock.utils.RuntimeCheckUtils;

import java.util.UUID;

/**
 * The app's settings. In the process that holds ConfigProvider they are read and written
 * directly (PreferenceUtils); any other process goes through ConfigProvider, so all processes
 * share one store.
 */
public class AppLockConfig {

    // Password
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_PASSWORD_KEYBOARD = "password_keyboard";
    private static final String KEY_PIN_EMAIL = "pin_email";
    private static final String KEY_PASSWORD_SECURITY_QUESTION = "password_security_question";
    private static final String KEY_PASSWORD_SECURITY_ANSWER = "password_security_answer";
    private static final String KEY_SAFE_TEMP_PASSWORD = "safe_temp_password";
    private static final String KEY_FIRST_SET_PWD = "first_set_pwd";
    private static final String KEY_COMPLETE_SET_PG_PIN = "complete_set_pg_pin";
    private static final String KEY_FINGER_UNLOCK_STATUS = "finger_unlock_status";
    private static final String KEY_APP_AUTHORIZE = "app_authorize";

    // Locking
    private static final String KEY_HAVE_APP_NEED_LOCK = "have_app_need_lock";
    private static final String KEY_SCENE = "scene";
    private static final String KEY_SWITCH_SCENE_ON_SCREEN_OFF = "switch_scene_on_screen_off";
    private static final String KEY_WIFI_SWITCH_SCENE_TIME = "wifi_switch_scene_time";
    private static final String KEY_LOCK_TYPE = "lock_type";
    private static final String KEY_DELAY_LOCKED_TIME = "delay_locked_time";
    private static final String KEY_SHOW_DELAY_LOCKED_TIME = "show_delay_locked_time";
    private static final String KEY_LOCK_NEW_APP = "lock_new_app";
    private static final String KEY_LAST_REMOVED_APP = "last_removed_app";
    private static final String KEY_WIFI_SWITCH_ENABLED = "wifi_switch_enabled";
    private static final String KEY_BLUETOOTH_SWITCH_ENABLED = "bluetooth_switch_enabled";
    private static final String KEY_LOCK_PHONE_CALL_IN = "lock_phone_call_in";
    private static final String KEY_LOCKED_WIFI_TIME = "locked_wifi_time";
    private static final String KEY_LOCKED_BLUETOOTH_TIME = "locked_bluetooth_time";
    private static final String KEY_UNLOCK_PHONE_CALL_IN_TIME = "unlock_phone_call_in_time";
    private static final String KEY_IGNORE_WIFI_BROADCAST = "ignore_wifi_broadcast";

    // Intruders
    private static final String KEY_INTRUDER_ERROR_TIMES = "intruder_error_times";
    private static final String KEY_SHOW_INTRUDER_ERROR_TIME = "show_intruder_error_time";
    private static final String KEY_INTRUDERS_EMAIL_TYPE = "intruders_email_type";
    private static final String KEY_INTRUDER_PHOTO_PATH = "intruder_photo_path";
    private static final String KEY_CAMERA_WARN_INFO = "camera_warn_info";

    // Permission guides
    private static final String KEY_SHOW_ENABLE_WIN_ALTER = "show_enable_win_alter";
    private static final String KEY_SHOW_VIVO_WIN_ALTER = "show_vivo_win_alter";
    private static final String KEY_OVERLAY_GUIDE_SHOWN = "overlay_guide_shown";
    private static final String KEY_HAD_SHOW_EMUI_WIN_GUIDE = "had_show_emui_win_guide";
    private static final String KEY_EMUI_TRUST_ALLOW_OPEN = "emui_trust_allow_open";
    private static final String KEY_MIUI_TRUST_ALLOW_OPEN = "miui_trust_allow_open";
    private static final String KEY_SAMSUNG_BATTERY_AUTO_CLICK = "samsung_battery_auto_click";

    // Look
    private static final String KEY_WALLPAPER_ID = "wallpaper_id";
    private static final String KEY_WALLPAPER_SET_DATE = "wallpaper_set_date";
    private static final String KEY_WALLPAPER_CHANGE_CLICKED = "wallpaper_change_clicked";
    private static final String KEY_DIY_ICON_ID = "diy_icon_id";

    // Smart lock
    private static final String KEY_FIRST_LOAD_SMART_LOCK = "first_load_smart_lock";

    // Device, version and push
    private static final String KEY_DEVICE_UUID = "device_uuid";
    private static final String KEY_VERSION_CODE = "version_code";
    private static final String KEY_NEW_VERSION_INFO = "new_version_info";
    private static final String KEY_SEND_DAILY_DATA_TIME = "send_daily_data_time";
    private static final String KEY_FCM_TOKEN = "fcm_token";
    private static final String KEY_FCM_TOKEN_REGISTRATION = "fcm_token_registration";

    // Ads and remote config
    private static final String KEY_REMOTE_CONFIG_UPDATE_DATE = "remote_config_update_date";
    private static final String KEY_AD_INTERSTITIAL = "ad_interstitial";
    private static final String KEY_AD_INTERSTITIAL_FACEBOOK = "ad_interstitial_facebook";
    private static final String KEY_AD_INTERSTITIAL_ADMOB = "ad_interstitial_admob";
    private static final String KEY_AD_INTERSTITIAL_YEAHMOBI = "ad_interstitial_yeahmobi";
    private static final String KEY_AD_INTERSTITIAL_MOBVISTA = "ad_interstitial_mobvista";
    private static final String KEY_AD_INTERSTITIAL_INTERVAL = "ad_interstitial_interval";
    private static final String KEY_AD_INTERSTITIAL_OPEN_TIMES = "ad_interstitial_open_times";
    private static final String KEY_AD_APPLOCK_NATIVE = "ad_applock_native";
    private static final String KEY_AD_APPLOCK_NATIVE_FACEBOOK = "ad_applock_native_facebook";
    private static final String KEY_AD_APPLOCK_NATIVE_ADMOB = "ad_applock_native_admob";
    private static final String KEY_AD_APPLOCK_NATIVE_YEAHMOBI = "ad_applock_native_yeahmobi";
    private static final String KEY_AD_APPLOCK_NATIVE_MOBVISTA = "ad_applock_native_mobvista";
    private static final String KEY_AD_NATIVE_INTERVAL = "ad_native_interval";
    private static final String KEY_AD_NATIVE_OPEN_TIMES = "ad_native_open_times";
    private static final String KEY_AD_IMG_CLICK = "ad_img_click";
    private static final String KEY_PROMOTIONAL_CODE = "promotional_code";
    private static final String KEY_FREE_ADVERTISING_CODE = "free_advertising_code";
    private static final String KEY_EXEMPT_ADVERTISEMENT = "exempt_advertisement";

    /** Keyboard types as PasswordView takes them: 0 PIN, 1 PG PIN, 2 pattern. */
    private static final int DEFAULT_PASSWORD_KEYBOARD = 2;
    /** Scene 0 is the owner (no locking), 1 the visitor (locking on). */
    private static final int DEFAULT_SCENE = 1;
    /** Lock type 1 relocks when the app is left, 0 at screen off. */
    private static final int DEFAULT_LOCK_TYPE = 1;
    /** -1 is "disabled" in the delay dialog. */
    private static final long DEFAULT_DELAY_LOCKED_TIME = -1L;
    /** One of the counts ErrorTimesDialog offers (1, 2, 3, 5; -1 off). */
    private static final int DEFAULT_INTRUDER_ERROR_TIMES = 3;
    /** 1 is the default launcher icon. */
    private static final int DEFAULT_DIY_ICON_ID = 1;

    /**
     * No instances are made: every member is static and all state lives in the store.
     */
    private AppLockConfig() {
    }

    // ---------------------------------------------------------------- storage

    private static boolean getBoolean(String key, boolean defaultValue) {
        // The process test runs on each call, and the int, long and string helpers below repeat
        // the same branch, so a read goes to whichever store this process uses.
        if (RuntimeCheckUtils.isServiceProcess()) {
            return PreferenceUtils.getBoolean(key, defaultValue);
        }
        // Outside that process the key and the caller's default are both handed to ConfigProvider,
        // which answers for the shared store.
        return ConfigProvider.getBoolean(key, defaultValue);
    }

    private static void putBoolean(String key, boolean value) {
        // Writes take the same branch as reads, so a value written through one route is read
        // through the same pair of classes in that process.
        if (RuntimeCheckUtils.isServiceProcess()) {
            PreferenceUtils.putBoolean(key, value);
        } else {
            ConfigProvider.setBoolean(key, value);
        }
    }

    private static int getInt(String key, int defaultValue) {
        if (RuntimeCheckUtils.isServiceProcess()) {
            return PreferenceUtils.getInt(key, defaultValue);
        }
        return ConfigProvider.getInt(key, defaultValue);
    }

    private static void putInt(String key, int value) {
        if (RuntimeCheckUtils.isServiceProcess()) {
            PreferenceUtils.putInt(key, value);
        } else {
            ConfigProvider.setInt(key, value);
        }
    }

    private static long getLong(String key, long defaultValue) {
        if (RuntimeCheckUtils.isServiceProcess()) {
            return PreferenceUtils.getLong(key, defaultValue);
        }
        return ConfigProvider.getLong(key, defaultValue);
    }

    private static void putLong(String key, long value) {
        if (RuntimeCheckUtils.isServiceProcess()) {
            PreferenceUtils.putLong(key, value);
        } else {
            ConfigProvider.setLong(key, value);
        }
    }

    /**
     * Strings default to "": ConfigProvider would hand a null default back as the text "null".
     */
    private static String getString(String key) {
        // There is no default parameter: an unset key reads as "" in both branches, which is why
        // the string getters below test TextUtils.isEmpty rather than null.
        if (RuntimeCheckUtils.isServiceProcess()) {
            return PreferenceUtils.getString(key, "");
        }
        return ConfigProvider.getString(key, "");
    }

    private static void putString(String key, String value) {
        // Null is stored as "", so a value cleared with null and one never set read back alike;
        // setNewVersionInfo(null) relies on this to clear its value.
        if (value == null) {
            value = "";
        }
        if (RuntimeCheckUtils.isServiceProcess()) {
            PreferenceUtils.putString(key, value);
        } else {
            ConfigProvider.setString(key, value);
        }
    }

    // ---------------------------------------------------------------- password

    public static String getPassword() {
        // Returns "" when no password is stored; hasPassword turns that into false.
        return getString(KEY_PASSWORD);
    }

    public static String getLockKey() {
        // Alias of getPassword on the same key, so setPassword also changes what this returns.
        return getPassword();
    }

    public static void setPassword(String password) {
        // A null or empty argument clears the password, since putString stores "" and hasPassword
        // then returns false.
        putString(KEY_PASSWORD, password);
    }

    public static boolean hasPassword() {
        // True for any non-empty stored text, whatever getPasswordKeyboard returns.
        return !TextUtils.isEmpty(getPassword());
    }

    public static int getPasswordKeyboard() {
        // Returns DEFAULT_PASSWORD_KEYBOARD, 2, until a keyboard is saved; getPasswordType returns
        // this same value.
        return getInt(KEY_PASSWORD_KEYBOARD, DEFAULT_PASSWORD_KEYBOARD);
    }

    public static int getPasswordType() {
        // Alias of getPasswordKeyboard; there is no separate password type key.
        return getPasswordKeyboard();
    }

    public static void setPasswordKeyboard(int keyboard) {
        putInt(KEY_PASSWORD_KEYBOARD, keyboard);
    }

    public static String getPinEmail() {
        return getString(KEY_PIN_EMAIL);
    }

    public static void setPinEmail(String email) {
        putString(KEY_PIN_EMAIL, email);
    }

    public static String getPasswordSecurityQuestion() {
        return getString(KEY_PASSWORD_SECURITY_QUESTION);
    }

    public static void setPasswordSecurityQuestion(String question) {
        putString(KEY_PASSWORD_SECURITY_QUESTION, question);
    }

    public static String getPasswordSecurityAnswer() {
        return getString(KEY_PASSWORD_SECURITY_ANSWER);
    }

    public static void setPasswordSecurityAnswer(String answer) {
        putString(KEY_PASSWORD_SECURITY_ANSWER, answer);
    }

    /**
     * Stored as "millis&code" by ForgotPasswordActivity.
     */
    public static String getSafeTempPassword() {
        // Returns "" when nothing is stored; the text comes back unparsed, so splitting it is left
        // to the caller.
        return getString(KEY_SAFE_TEMP_PASSWORD);
    }

    public static void setSafeTempPassword(String tempPassword) {
        putString(KEY_SAFE_TEMP_PASSWORD, tempPassword);
    }

    public static boolean getFirstSetPwd() {
        // Defaults to true, so the key reads as first-time until setFirstSetPwd(false) is stored.
        return getBoolean(KEY_FIRST_SET_PWD, true);
    }

    public static void setFirstSetPwd(boolean firstSetPwd) {
        putBoolean(KEY_FIRST_SET_PWD, firstSetPwd);
    }

    public static boolean getCompleteSetPgPin() {
        // Defaults to false until setCompleteSetPgPin(true) is stored.
        return getBoolean(KEY_COMPLETE_SET_PG_PIN, false);
    }

    public static void setCompleteSetPgPin(boolean complete) {
        putBoolean(KEY_COMPLETE_SET_PG_PIN, complete);
    }

    public static boolean getFingerUnlockStatus() {
        return getBoolean(KEY_FINGER_UNLOCK_STATUS, false);
    }

    /**
     * Alias of getFingerUnlockStatus on the key finger_unlock_status, false until set.
     */
    public static boolean isFingerprintEnabled() {
        return getFingerUnlockStatus();
    }

    public static void setFingerUnlockStatus(boolean enabled) {
        putBoolean(KEY_FINGER_UNLOCK_STATUS, enabled);
    }

    public static boolean getAppAuthorize() {
        return getBoolean(KEY_APP_AUTHORIZE, false);
    }

    public static void setAppAuthorize(boolean authorize) {
        putBoolean(KEY_APP_AUTHORIZE, authorize);
    }

    // ---------------------------------------------------------------- locking

    public static boolean getHaveAppNeedLock() {
        return getBoolean(KEY_HAVE_APP_NEED_LOCK, false);
    }

    /**
     * Alias: the lock-enabled state is the same have_app_need_lock flag, false until set.
     */
    public static boolean isLockEnabled() {
        return getHaveAppNeedLock();
    }

    public static void setHaveAppNeedLock(boolean haveAppNeedLock) {
        putBoolean(KEY_HAVE_APP_NEED_LOCK, haveAppNeedLock);
    }

    public static int getScene() {
        // Unset, the scene is DEFAULT_SCENE, 1; getSceneType and setSceneType read and write this
        // same key.
        return getInt(KEY_SCENE, DEFAULT_SCENE);
    }

    public static int getSceneType() {
        return getScene();
    }

    public static void setScene(int scene) {
        putInt(KEY_SCENE, scene);
    }

    public static void setSceneType(int scene) {
        // Alias of setScene, so both setters write the key scene.
        setScene(scene);
    }

    public static boolean getSwitchScenOnScreenOff() {
        return getBoolean(KEY_SWITCH_SCENE_ON_SCREEN_OFF, false);
    }

    public static void setSwitchScenOnScreenOff(boolean switchScene) {
        putBoolean(KEY_SWITCH_SCENE_ON_SCREEN_OFF, switchScene);
    }

    public static long getWifiSwitchSceneTime() {
        // Returns -1 until a time has been stored; getLockedWifiTime, getLockedBluetoothTime and
        // getUnlockPhoneCallInTime share the same -1 default.
        return getLong(KEY_WIFI_SWITCH_SCENE_TIME, -1L);
    }

    public static void setWifiSwitchSceneTime(long time) {
        putLong(KEY_WIFI_SWITCH_SCENE_TIME, time);
    }

    public static int getLockType() {
        // Returns DEFAULT_LOCK_TYPE, 1, until set; any int that was stored comes back as is, with
        // no range check.
        return getInt(KEY_LOCK_TYPE, DEFAULT_LOCK_TYPE);
    }

    public static void setLockType(int lockType) {
        putInt(KEY_LOCK_TYPE, lockType);
    }

    public static long getDelayLockedTime() {
        // Returns DEFAULT_DELAY_LOCKED_TIME, -1, until a delay is saved; the setter stores any
        // long it is given.
        return getLong(KEY_DELAY_LOCKED_TIME, DEFAULT_DELAY_LOCKED_TIME);
    }

    public static void setDelayLockedTime(long delayTime) {
        putLong(KEY_DELAY_LOCKED_TIME, delayTime);
    }

    public static boolean getShowDelayLockedTime() {
        // Defaults to true, unlike most flags here, so it reads true until
        // setShowDelayLockedTime(false) is stored.
        return getBoolean(KEY_SHOW_DELAY_LOCKED_TIME, true);
    }

    public static void setShowDelayLockedTime(boolean show) {
        putBoolean(KEY_SHOW_DELAY_LOCKED_TIME, show);
    }

    public static boolean isLockNewApp() {
        return getBoolean(KEY_LOCK_NEW_APP, false);
    }

    public static boolean getShowNewAppLockDialog() {
        // Alias of isLockNewApp; both read the key lock_new_app.
        return isLockNewApp();
    }

    public static void setLockNewApp(boolean lockNewApp) {
        putBoolean(KEY_LOCK_NEW_APP, lockNewApp);
    }

    /**
     * Stored as "package,removeTime"; null when nothing was removed.
     */
    public static LastRemoveApp getLastRemovedApp() {
        // Reads "" when nothing is stored, which has no comma, so lastIndexOf returns -1 and the
        // check below yields null.
        String value = getString(KEY_LAST_REMOVED_APP);
        // The last comma is the split point, so everything before it is the package: "a,b,5000"
        // gives package "a,b" and time 5000.
        int split = value.lastIndexOf(',');
        // A split of 0 means an empty package name before the comma, which is also treated as
        // absent: ",5000" returns null.
        if (split <= 0) {
            return null;
        }
        // Example: "com.a.b,5000" splits at index 7 into "com.a.b" and 5000; a tail that is not a
        // decimal long makes Long.parseLong throw NumberFormatException.
        return new LastRemoveApp(value.substring(0, split), Long.parseLong(value.substring(split + 1)));
    }

    public static void setLastRemovedApp(LastRemoveApp app) {
        // Writes the package, a comma and the remove time, the form getLastRemovedApp parses; null
        // stores "", which reads back as null.
        putString(KEY_LAST_REMOVED_APP, app == null ? "" : app.getPackageName() + "," + app.getRemoveTime());
    }

    public static boolean getWifiSwitchEnabled() {
        return getBoolean(KEY_WIFI_SWITCH_ENABLED, false);
    }

    public static void setWifiSwitchEnabled(boolean enabled) {
        putBoolean(KEY_WIFI_SWITCH_ENABLED, enabled);
    }

    public static boolean getBluetoothSwitchEnabled() {
        return getBoolean(KEY_BLUETOOTH_SWITCH_ENABLED, false);
    }

    public static void setBluetoothSwitchEnabled(boolean enabled) {
        putBoolean(KEY_BLUETOOTH_SWITCH_ENABLED, enabled);
    }

    public static boolean getLockPhoneCallIn() {
        return getBoolean(KEY_LOCK_PHONE_CALL_IN, false);
    }

    public static void setLockPhoneCallIn(boolean lock) {
        putBoolean(KEY_LOCK_PHONE_CALL_IN, lock);
    }

    public static long getLockedWifiTime() {
        return getLong(KEY_LOCKED_WIFI_TIME, -1L);
    }

    public static void setLockedWifiTime(long time) {
        putLong(KEY_LOCKED_WIFI_TIME, time);
    }

    public static long getLockedBluetoothTime() {
        return getLong(KEY_LOCKED_BLUETOOTH_TIME, -1L);
    }

    public static void setLockedBluetoothTime(long time) {
        putLong(KEY_LOCKED_BLUETOOTH_TIME, time);
    }

    public static long getUnlockPhoneCallInTime() {
        return getLong(KEY_UNLOCK_PHONE_CALL_IN_TIME, -1L);
    }

    public static void setUnlockPhoneCallInTime(long time) {
        putLong(KEY_UNLOCK_PHONE_CALL_IN_TIME, time);
    }

    public static boolean getIgnoreWifiBroadcast() {
        return getBoolean(KEY_IGNORE_WIFI_BROADCAST, false);
    }

    public static void setIgnoreWifiBroadcast(boolean ignore) {
        putBoolean(KEY_IGNORE_WIFI_BROADCAST, ignore);
    }

    // ---------------------------------------------------------------- intruders

    public static int getIntruderErrorTimes() {
        // Returns DEFAULT_INTRUDER_ERROR_TIMES, 3, until set; the stored int comes back without a
        // check against the offered counts.
        return getInt(KEY_INTRUDER_ERROR_TIMES, DEFAULT_INTRUDER_ERROR_TIMES);
    }

    public static void setIntruderErrorTimes(int times) {
        putInt(KEY_INTRUDER_ERROR_TIMES, times);
    }

    public static boolean getShowIntruderErrorTime() {
        // Defaults to true until setShowIntruderErrorTime(false) is stored.
        return getBoolean(KEY_SHOW_INTRUDER_ERROR_TIME, true);
    }

    public static void setShowIntruderErrorTime(boolean show) {
        putBoolean(KEY_SHOW_INTRUDER_ERROR_TIME, show);
    }

    /**
     * -1: no intruder email, 0: send to the pin email.
     */
    public static int getIntrudersEmailType() {
        // Unset reads as 0; any other stored int is returned unchecked.
        return getInt(KEY_INTRUDERS_EMAIL_TYPE, 0);
    }

    public static void setIntrudersEmailType(int type) {
        putInt(KEY_INTRUDERS_EMAIL_TYPE, type);
    }

    public static String getIntruderPhotoPath() {
        return getString(KEY_INTRUDER_PHOTO_PATH);
    }

    public static void setIntruderPhotoPath(String path) {
        putString(KEY_INTRUDER_PHOTO_PATH, path);
    }

    /**
     * {package name, timestamp}, stored as "package,timestamp"; null when there is none.
     */
    public static String[] getCameraWarnInfo() {
        // Unset or cleared reads as "", which returns null rather than an empty array.
        String value = getString(KEY_CAMERA_WARN_INFO);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // Splits on each comma: "com.x,42" gives {"com.x", "42"}; String.split drops trailing
        // empty parts, so "com.x," gives a one-element array.
        return value.split(",");
    }

    public static void setCameraWarnInfo(String[] info) {
        // TextUtils.join puts a comma between elements, so {"com.x", "42"} is stored as
        // "com.x,42"; null stores "", which getCameraWarnInfo reads back as null.
        putString(KEY_CAMERA_WARN_INFO, info == null ? "" : TextUtils.join(",", info));
    }

    // ---------------------------------------------------------------- permission guides

    public static boolean getShowEnableWinAlter() {
        // Defaults to true until setShowEnableWinAlter(false) is stored.
        return getBoolean(KEY_SHOW_ENABLE_WIN_ALTER, true);
    }

    public static void setShowEnableWinAlter(boolean show) {
        putBoolean(KEY_SHOW_ENABLE_WIN_ALTER, show);
    }

    public static void setShowVivoWinAlter(boolean show) {
        putBoolean(KEY_SHOW_VIVO_WIN_ALTER, show);
    }

    public static void setOverlayGuideShown(boolean shown) {
        putBoolean(KEY_OVERLAY_GUIDE_SHOWN, shown);
    }

    public static boolean getHadShowEmuiWinGuide() {
        return getBoolean(KEY_HAD_SHOW_EMUI_WIN_GUIDE, false);
    }

    public static boolean getEmuiTrustAllowOpen() {
        return getBoolean(KEY_EMUI_TRUST_ALLOW_OPEN, false);
    }

    public static void setEmuiTrustAllowOpen(boolean open) {
        putBoolean(KEY_EMUI_TRUST_ALLOW_OPEN, open);
    }

    public static boolean getMiuiTrustAllowOpen() {
        return getBoolean(KEY_MIUI_TRUST_ALLOW_OPEN, false);
    }

    public static void setMiuiTrustAllowOpen(boolean open) {
        putBoolean(KEY_MIUI_TRUST_ALLOW_OPEN, open);
    }

    public static boolean getSamsungBatteryAutoClick() {
        return getBoolean(KEY_SAMSUNG_BATTERY_AUTO_CLICK, false);
    }

    public static void setSamsungBatteryAutoClick(boolean clicked) {
        putBoolean(KEY_SAMSUNG_BATTERY_AUTO_CLICK, clicked);
    }

    // ---------------------------------------------------------------- look

    /**
     * The path of the lock wallpaper, as WallpaperBean.getPath() gives it; "" for the default one.
     */
    public static String getWallpaperId() {
        return getString(KEY_WALLPAPER_ID);
    }

    public static void setWallpaperId(String wallpaperId) {
        putString(KEY_WALLPAPER_ID, wallpaperId);
    }

    /**
     * Changes whenever the lock wallpaper changes; the lock screens' Glide signature.
     */
    public static String getWallpaperSetDate() {
        // Reads "" until first set; getWallpaperSignature and getWallpaperVersion return this same
        // string, so any new value saved here changes all three.
        return getString(KEY_WALLPAPER_SET_DATE);
    }

    public static void setWallpaperSetDate(String date) {
        putString(KEY_WALLPAPER_SET_DATE, date);
    }

    public static String getWallpaperSignature() {
        // Alias of getWallpaperSetDate on the key wallpaper_set_date.
        return getWallpaperSetDate();
    }

    public static String getWallpaperVersion() {
        // Another alias of getWallpaperSetDate; no separate version key exists.
        return getWallpaperSetDate();
    }

    public static boolean isWallpaperChangeClicked() {
        return getBoolean(KEY_WALLPAPER_CHANGE_CLICKED, false);
    }

    public static void setWallpaperChangeClicked(boolean clicked) {
        putBoolean(KEY_WALLPAPER_CHANGE_CLICKED, clicked);
    }

    public static int getDiyIconId() {
        // Returns DEFAULT_DIY_ICON_ID, 1, until an icon is saved.
        return getInt(KEY_DIY_ICON_ID, DEFAULT_DIY_ICON_ID);
    }

    public static void setDiyIconId(int iconId) {
        putInt(KEY_DIY_ICON_ID, iconId);
    }

    // ---------------------------------------------------------------- smart lock

    public static void setFirstLoadSmartLock(boolean first) {
        putBoolean(KEY_FIRST_LOAD_SMART_LOCK, first);
    }

    // ---------------------------------------------------------------- device, version and push

    /**
     * Made once, on the first call, and kept.
     */
    public static String getDeviceUuid() {
        String uuid = getString(KEY_DEVICE_UUID);
        // Empty means no id yet: a random UUID in its 36-character text form is made and written
        // before it is returned, so later calls find the stored one.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            putString(KEY_DEVICE_UUID, uuid);
        }
        return uuid;
    }

    public static int getVersionCode() {
        // Returns -1 until a version code is stored.
        return getInt(KEY_VERSION_CODE, -1);
    }

    public static void setVersionCode(int versionCode) {
        putInt(KEY_VERSION_CODE, versionCode);
    }

    /**
     * The newer version's info the server gave; null when there is none.
     */
    public static String getNewVersionInfo() {
        String info = getString(KEY_NEW_VERSION_INFO);
        // Storage holds "" for none, so the empty text is turned back into null here and this
        // getter never returns "".
        return TextUtils.isEmpty(info) ? null : info;
    }

    /**
     * Keeps the newer version's info (null or "" clears it).
     */
    public static void setNewVersionInfo(String info) {
        putString(KEY_NEW_VERSION_INFO, info);
    }

    public static long getSendDailyDataTime() {
        // Returns 0 until the first send time is stored.
        return getLong(KEY_SEND_DAILY_DATA_TIME, 0L);
    }

    public static void setSendDailyDataTime(long time) {
        putLong(KEY_SEND_DAILY_DATA_TIME, time);
    }

    public static String getFcmToken() {
        return getString(KEY_FCM_TOKEN);
    }

    public static void setFcmToken(String token) {
        putString(KEY_FCM_TOKEN, token);
    }

    public static boolean getFcmTokenRegistration() {
        return getBoolean(KEY_FCM_TOKEN_REGISTRATION, false);
    }

    public static void setFcmTokenRegistration(boolean registered) {
        putBoolean(KEY_FCM_TOKEN_REGISTRATION, registered);
    }

    // ---------------------------------------------------------------- ads and remote config

    public static String getRemoteConfigUpdateDate() {
        // Reads "" until set; the stored text is returned unparsed.
        return getString(KEY_REMOTE_CONFIG_UPDATE_DATE);
    }

    public static void setRemoteConfigUpdateDate(String date) {
        putString(KEY_REMOTE_CONFIG_UPDATE_DATE, date);
    }

    /**
     * Comma list of the interstitial networks in order, e.g. "FB,AD,MV".
     */
    public static String getAdInterstitial() {
        return getString(KEY_AD_INTERSTITIAL);
    }

    public static void setAdInterstitial(String value) {
        putString(KEY_AD_INTERSTITIAL, value);
    }

    /**
     * Each network's placement getter reads "" when no id has been stored for it.
     */
    public static String getAdInterstitialFacebook() {
        return getString(KEY_AD_INTERSTITIAL_FACEBOOK);
    }

    public static void setAdInterstitialFacebook(String placementId) {
        putString(KEY_AD_INTERSTITIAL_FACEBOOK, placementId);
    }

    public static String getAdInterstitialAdmob() {
        return getString(KEY_AD_INTERSTITIAL_ADMOB);
    }

    public static void setAdInterstitialAdmob(String placementId) {
        putString(KEY_AD_INTERSTITIAL_ADMOB, placementId);
    }

    public static void setAdInterstitialYeahmobi(String placementId) {
        putString(KEY_AD_INTERSTITIAL_YEAHMOBI, placementId);
    }

    public static String getAdInterstitialMobvista() {
        return getString(KEY_AD_INTERSTITIAL_MOBVISTA);
    }

    public static void setAdInterstitialMobvista(String placementId) {
        putString(KEY_AD_INTERSTITIAL_MOBVISTA, placementId);
    }

    /**
     * Openings skipped between two interstitials; negative disables them.
     */
    public static long getAdInterstitialInterval() {
        // Returns 0 until set; the value comes back as stored, negatives included.
        return getLong(KEY_AD_INTERSTITIAL_INTERVAL, 0L);
    }

    public static void setAdInterstitialInterval(long interval) {
        putLong(KEY_AD_INTERSTITIAL_INTERVAL, interval);
    }

    public static long getAdInterstitialOpenTimes() {
        // Returns 0 until an opening has been counted.
        return getLong(KEY_AD_INTERSTITIAL_OPEN_TIMES, 0L);
    }

    public static void setAdInterstitialOpenTimes(long times) {
        putLong(KEY_AD_INTERSTITIAL_OPEN_TIMES, times);
    }

    public static void incrementAdInterstitialOpenTimes() {
        // Reads the count and writes it back plus one in two separate store calls: a stored 4
        // becomes 5.
        setAdInterstitialOpenTimes(getAdInterstitialOpenTimes() + 1);
    }

    /**
     * Comma list of the native ad networks in order, e.g. "FB,AD,MV".
     */
    public static String getAdApplockNative() {
        return getString(KEY_AD_APPLOCK_NATIVE);
    }

    public static void setAdApplockNative(String value) {
        putString(KEY_AD_APPLOCK_NATIVE, value);
    }

    /**
     * As with the interstitial ones, each native placement getter reads "" when no id is stored.
     */
    public static String getAdApplockNativeFacebook() {
        return getString(KEY_AD_APPLOCK_NATIVE_FACEBOOK);
    }

    public static void setAdApplockNativeFacebook(String placementId) {
        putString(KEY_AD_APPLOCK_NATIVE_FACEBOOK, placementId);
    }

    public static String getAdApplockNativeAdmob() {
        return getString(KEY_AD_APPLOCK_NATIVE_ADMOB);
    }

    public static void setAdApplockNativeAdmob(String placementId) {
        putString(KEY_AD_APPLOCK_NATIVE_ADMOB, placementId);
    }

    public static void setAdApplockNativeYeahmobi(String placementId) {
        putString(KEY_AD_APPLOCK_NATIVE_YEAHMOBI, placementId);
    }

    public static String getAdApplockNativeMobvista() {
        return getString(KEY_AD_APPLOCK_NATIVE_MOBVISTA);
    }

    public static void setAdApplockNativeMobvista(String placementId) {
        putString(KEY_AD_APPLOCK_NATIVE_MOBVISTA, placementId);
    }

    /**
     * Lock screen openings skipped between two native ads; negative disables them.
     */
    public static long getAdNativeInterval() {
        // Returns 0 until set; like the interstitial interval it is kept as a long.
        return getLong(KEY_AD_NATIVE_INTERVAL, 0L);
    }

    public static void setAdNativeInterval(long interval) {
        putLong(KEY_AD_NATIVE_INTERVAL, interval);
    }

    /**
     * Lock screen openings since the last native ad impression.
     */
    public static long getAdNativePgOpenTimes() {
        // Reads the key ad_native_open_times, which the setAdNativeOpenTimes and
        // increaseAdNativeOpenTimes aliases also reach.
        return getLong(KEY_AD_NATIVE_OPEN_TIMES, 0L);
    }

    public static void setAdNativePgOpenTimes(long times) {
        putLong(KEY_AD_NATIVE_OPEN_TIMES, times);
    }

    public static void setAdNativeOpenTimes(long times) {
        // Alias of setAdNativePgOpenTimes on the same key.
        setAdNativePgOpenTimes(times);
    }

    public static void incrementAdNativePgOpenTimes() {
        // Reads the key directly rather than through getAdNativePgOpenTimes, with the same effect:
        // a stored 2 becomes 3.
        setAdNativePgOpenTimes(getLong(KEY_AD_NATIVE_OPEN_TIMES, 0L) + 1);
    }

    public static void increaseAdNativeOpenTimes() {
        // Alias of incrementAdNativePgOpenTimes.
        incrementAdNativePgOpenTimes();
    }

    /**
     * Called by the cover each time it shows, where CheckPasswordActivity counts the opening:
     * the cover's impression resets the same count.
     */
    public static void clearAdState() {
        incrementAdNativePgOpenTimes();
    }

    public static void setAdImgClick(String value) {
        putString(KEY_AD_IMG_CLICK, value);
    }

    public static void setPromotionalCode(String code) {
        // Stores the code isValidPromotionalCode compares with; null is kept as "", and no
        // non-empty argument equals that.
        putString(KEY_PROMOTIONAL_CODE, code);
    }

    /**
     * A code is valid when it equals remote config's promotional code; an empty one never is.
     */
    public static boolean isValidPromotionalCode(String code) {
        // Example: with "ABC" stored, "ABC" returns true and "abc" returns false, because
        // TextUtils.equals compares case-sensitively.
        return !TextUtils.isEmpty(code) && TextUtils.equals(code, getString(KEY_PROMOTIONAL_CODE));
    }

    public static String getFreeAdvertisingCode() {
        return getString(KEY_FREE_ADVERTISING_CODE);
    }

    public static void setFreeAdvertisingCode(String code) {
        putString(KEY_FREE_ADVERTISING_CODE, code);
    }

    public static boolean getExemptAdvertisement() {
        // Defaults to false until setExemptAdvertisement(true) is stored.
        return getBoolean(KEY_EXEMPT_ADVERTISEMENT, false);
    }

    public static void setExemptAdvertisement(boolean exempt) {
        putBoolean(KEY_EXEMPT_ADVERTISEMENT, exempt);
    }
}
