/*
 * Shows the app-lock cover screen, checks the entered password or fingerprint through a
 * PasswordView, and on success opens the screen that the launch intent's request code selects
 * before finishing itself. The static launch helpers put request_code, pkg_name or smart_lock_data
 * into the intent. handleIntent copies them into fields, and launchTargetAfterUnlock reads those
 * fields when onCheckSucceeded fires. While the screen is up it also loads a native ad into a
 * container and, when the open-count interval allows, an interstitial that is shown after unlock.
 * Ad open counters in AppLockConfig are incremented on each creation and reset to zero when an ad
 * reports an impression.
 */
package com.torronia.pgapplock.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.facebook.ads.InterstitialAd;
import com.mobvista.msdk.out.MVInterstitialHandler;
import com.pg.aidl.SmartLock;
import com.torronia.ads.AdManager;
import com.torronia.ads.callback.IActionListener;
import com.torronia.ads.callback.ICallBack;
import com.torronia.ads.callback.ImpressionListener;
import com.torronia.ads.entity.AdData;
import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.controller.AnalyticsManager;
import com.torronia.pgapplock.controller.WallPaperManager;
import com.torronia.pgapplock.controller.ad.ImpressionCallback;
import com.torronia.pgapplock.controller.ad.NativeAdManager;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.data.dao.AppLockerDao;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.ui.activity.safe.PicSafeActivity;
import com.torronia.pgapplock.ui.activity.safe.VideoSafeActivity;
import com.torronia.pgapplock.ui.view.password.PasswordView;
import com.torronia.pgapplock.ui.view.password.listener.ICheckPassword;
import com.torronia.pgapplock.utils.LogUtils;
import com.torronia.pgapplock.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class CheckPasswordActivity extends BaseSecurityActivity implements View.OnClickListener, ICheckPassword {
    Intent currentIntent;
    private ImageView menuButton;
    private PopupWindow menuPopupWindow;
    private View menuView;
    private PasswordView passwordView;
    private ImageView fingerprintIcon;
    private TextView appNameText;
    private TextView titleAppNameText;
    private ImageView appIcon;
    private ImageView titleIcon;
    private RelativeLayout titleLayout;
    private ViewGroup adContainer;

    /**
     * Selects the destination in launchTargetAfterUnlock; it stays 0 when no request_code extra
     * was ever delivered, which takes the default branch.
     */
    private int requestCode;
    /**
     * Wallpaper id forwarded to SetNetWallpaperActivity for request code 6.
     */
    private int extraId;
    /**
     * Smart-lock entries forwarded to MainActivity for request code 7.
     */
    private ArrayList<SmartLock> smartLockData;
    /**
     * Set asynchronously by the interstitial load callback; it stays null until some platform
     * succeeds, and while it is null showInterstitial does nothing.
     */
    private AdData adData;
    /**
     * Set in onStop and never cleared, so native-ad impressions reported after the first stop
     * neither reset the open counter nor get logged.
     */
    private boolean stopped = false;

    public static void launchWithRequest(Context context, int requestCode) {
        // An empty package name makes request code 2 open nothing, because unlockPackageFromIntent
        // returns early on empty names.
        launchWithPackage(context, requestCode, "");
    }

    public static void launchWithSmartLocks(Context context, int requestCode, ArrayList smartLockData) {
        Intent intent = new Intent();
        intent.setClass(context, CheckPasswordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Starting an activity from a non-Activity context needs NEW_TASK, so the flag is added
        // only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("request_code", requestCode);
        intent.putExtra("smart_lock_data", smartLockData);
        context.startActivity(intent);
    }

    public static void launchWithPackage(Context context, int requestCode, String pkgName) {
        Intent intent = new Intent();
        intent.setClass(context, CheckPasswordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("request_code", requestCode);
        intent.putExtra("pkg_name", pkgName);
        context.startActivity(intent);
    }

    public static void launch(Context context) {
        // Request code 0 falls to the default branch, which opens MainActivity and may show an
        // interstitial.
        launchWithRequest(context, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_password);
        initViews();
        // currentIntent follows onNewIntent, but getIntent() keeps the first launch intent. Case 8
        // and unlockPackageFromIntent read the former.
        currentIntent = getIntent();
        handleIntent(currentIntent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Fields are refreshed from the new intent only for the extras it carries; any others keep
        // their earlier values.
        currentIntent = intent;
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        // The shared screen-off flag is cleared before super.onResume, and again on a successful
        // check.
        PGApp.screenOffFlag = false;
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the menu popup whenever the activity leaves the foreground, for example when the
        // forgot-password screen opens over it.
        dismissMenu();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onDestroy nulls fingerprintIcon, which the delayed icon reset in onCheckFailed checks for.
        passwordView.release();
        passwordView = null;
        menuPopupWindow = null;
        menuView = null;
        menuButton = null;
        fingerprintIcon = null;
    }

    /**
     * Each field is overwritten only when its extra is present. A later intent without
     * request_code therefore keeps the previous destination instead of resetting it to 0.
     */
    private void handleIntent(Intent intent) {
        if (intent != null && intent.hasExtra("request_code")) {
            requestCode = intent.getIntExtra("request_code", 0);
        }
        if (intent != null && intent.hasExtra("id")) {
            extraId = intent.getIntExtra("id", 0);
        }
        if (intent != null && intent.hasExtra("smart_lock_data")) {
            smartLockData = intent.getParcelableArrayListExtra("smart_lock_data");
        }
    }

    private void initViews() {
        // background wallpaper
        loadWallpaper((ImageView) findViewById(R.id.check_pwd_iv_bg));

        fingerprintIcon = (ImageView) findViewById(R.id.iv_fingerprint);

        appNameText = (TextView) findViewById(R.id.tv_appName);
        titleAppNameText = (TextView) findViewById(R.id.tv_title_appName);
        appIcon = (ImageView) findViewById(R.id.img_icon);
        titleIcon = (ImageView) findViewById(R.id.img_title_icon);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);

        // The fingerprint icon is visible only when fingerprint unlock is enabled in the config.
        boolean fingerUnlockStatus = AppLockConfig.getFingerUnlockStatus();
        if (fingerUnlockStatus) {
            fingerprintIcon.setVisibility(View.VISIBLE);
        } else {
            fingerprintIcon.setVisibility(View.GONE);
        }

        menuButton = (ImageView) findViewById(R.id.tv_menu);
        passwordView = (PasswordView) findViewById(R.id.layout_pw);
        adContainer = (ViewGroup) findViewById(R.id.container);
        // Both calls hand this activity to the password view, which calls back getPassword,
        // onCheckSucceeded and onCheckFailed.
        passwordView.setupWithCheckPassword(1, AppLockConfig.getPasswordKeyboard(), this);
        passwordView.setCheckPasswordLis(this);

        if (titleLayout != null) {
            titleLayout.setVisibility(View.VISIBLE);
        }

        // initPopupMenu must run first, because the forgot-password item is looked up inside
        // menuView.
        initPopupMenu();
        TextView forgetPasswordMenu = (TextView) menuView.findViewById(R.id.tv_forgot_password);
        setClickListeners(this, menuButton, forgetPasswordMenu);

        reportCoverShown();

        // Ad setup runs on every creation, so each cover display bumps the interstitial and native
        // open counters once.
        setupInterstitialAd();
        setupAds();
    }

    private void loadWallpaper(ImageView iv) {
        // Using the wallpaper's set date as the Glide signature means a newly set wallpaper
        // replaces the cached image even when the file path is unchanged.
        Glide.with(this)
                .load(WallPaperManager.getInstance().getWallpaperPath())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .signature(new StringSignature(AppLockConfig.getWallpaperSetDate()))
                .into(iv);
    }

    private void initPopupMenu() {
        menuView = LayoutInflater.from(this).inflate(R.layout.popwindow_check_password_menu, null);
        menuPopupWindow = new PopupWindow(menuView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Only the forgot-password entry stays visible; the other entries and their divider lines
        // are hidden.
        menuView.findViewById(R.id.tv_cancle_locked).setVisibility(View.GONE);
        menuView.findViewById(R.id.tv_settings).setVisibility(View.GONE);
        menuView.findViewById(R.id.tv_line1).setVisibility(View.GONE);
        menuView.findViewById(R.id.tv_line2).setVisibility(View.GONE);

        // Making the popup focusable and giving it a background drawable lets an outside touch or
        // the back key dismiss it.
        menuPopupWindow.setFocusable(true);
        menuPopupWindow.setOutsideTouchable(true);
        menuPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        menuPopupWindow.update();
    }

    private void toggleMenu() {
        if (!menuPopupWindow.isShowing()) {
            int[] location = new int[2];
            menuButton.getLocationOnScreen(location);
            // The popup is anchored to the screen's top-right corner with a y offset equal to the
            // button's top plus its height, so it opens just below the button. For example, a 48
            // px button at y=60 puts the menu at y=108.
            menuPopupWindow.showAtLocation(menuButton, Gravity.TOP | Gravity.RIGHT, 0, location[1] + menuButton.getHeight());
        } else {
            menuPopupWindow.dismiss();
        }
    }

    private void dismissMenu() {
        if (menuPopupWindow != null && menuPopupWindow.isShowing()) {
            menuPopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_menu:
                toggleMenu();
                break;
            case R.id.tv_forgot_password:
                GCommons.startActivityByClass(this, ForgotPasswordActivity.class);
                break;
        }
    }

    @Override
    public void onCheckSucceeded(int checkPwdType) {
        // The destination is started before finish(), so this screen closes only after the next
        // one has been requested.
        PGApp.screenOffFlag = false;
        if (checkPwdType == 5) {
            // 指纹解锁成功
            fingerprintIcon.setImageResource(R.drawable.ic_fp_success);
        }
        launchTargetAfterUnlock();
        finish();
    }

    @Override
    public void onCheckFailed(int checkPwdType) {
        // For type 5 the icon shows an error for 1000 ms and then reverts, unless the activity was
        // destroyed in the meantime. Every failure, fingerprint or keyboard, is logged with its
        // type.
        if (checkPwdType == 5) {
            // 指纹解锁失败
            fingerprintIcon.setImageResource(R.drawable.ic_fp_error);
            fingerprintIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (fingerprintIcon != null) {
                        fingerprintIcon.setImageResource(R.drawable.ic_fp_normal);
                    }
                }
            }, 1000);

        }
        reportUnlockFailure(checkPwdType);
    }

    @Override
    public String getPassword() {
        // The password is read from config on each call rather than cached in the activity.
        return AppLockConfig.getPassword();
    }

    private void launchTargetAfterUnlock() {
        // One Intent is shared by the branches that start MainActivity or SetNetWallpaperActivity
        // directly; the other branches ignore it.
        Intent intent = new Intent();
        // 1 opens the permission list, 2 unlocks a package and opens nothing, 3 and 4 open the
        // picture and video safes, 5 and 8 open MainActivity with extras, 6 opens the network
        // wallpaper screen, and 7 opens MainActivity with smart-lock data. Any other value opens
        // MainActivity. Only 7 and the default also try the interstitial.
        switch (requestCode) {
            case 1:
                PermissionListActivity.start(this);
                break;
            case 2:
                unlockPackageFromIntent();
                break;
            case 3:
                GCommons.startActivityByClass(this, PicSafeActivity.class);
                break;
            case 4:
                GCommons.startActivityByClass(this, VideoSafeActivity.class);
                break;
            case 5:
                intent.setClass(this, MainActivity.class);
                intent.putExtra("request_code", 5);
                startActivity(intent);
                break;
            case 6:
                intent.setClass(this, SetNetWallpaperActivity.class);
                intent.putExtra("request_code", 6);
                intent.putExtra("id", extraId);
                startActivity(intent);
                break;
            case 7:
                intent.setClass(this, MainActivity.class);
                intent.putExtra("extra_request", 2);
                intent.putParcelableArrayListExtra("smart_lock_data", smartLockData);
                startActivity(intent);
                showInterstitial();
                break;
            case 8:
                intent.setClass(this, MainActivity.class);
                // Without a URI, MainActivity opens with no extra_request at all.
                Uri uri = currentIntent.getParcelableExtra("extra_uri");
                if (uri != null) {
                    intent.putExtra("extra_request", 1);
                    intent.putExtra("extra_uri", uri);
                }
                startActivity(intent);
                break;
            default:
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
                showInterstitial();
                break;
        }
    }

    /**
     * Removes the package's lock record from the DAO, then sends a broadcast confined to this app.
     * A null intent or an empty package name does nothing.
     */
    private void unlockPackageFromIntent() {
        Intent intent = currentIntent;
        if (intent == null) {
            return;
        }
        String pkgName = intent.getStringExtra("pkg_name");
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }

        AppLockerDao.getInstance().deleteByPackage(pkgName);

        // Names starting with "switch." stand for system toggles rather than apps. Bluetooth and
        // Wi-Fi also turn off their config flags and broadcast without a package name. The phone
        // entry only clears the incoming-call lock flag and sends nothing. Any other name is
        // broadcast with pkg_name.
        if (TextUtils.equals(pkgName, "switch.bluetooth")) {
            AppLockConfig.setBluetoothSwitchEnabled(false);
            sendUnlockBroadcast(new Intent("action_unlock_cur_app"));
        } else if (TextUtils.equals(pkgName, "switch.wifi")) {
            AppLockConfig.setWifiSwitchEnabled(false);
            sendUnlockBroadcast(new Intent("action_unlock_cur_app"));
        } else if (TextUtils.equals(pkgName, "switch.phone")) {
            AppLockConfig.setLockPhoneCallIn(false);
        } else {
            Intent unlockPkgBC = new Intent("action_unlock_cur_app");
            unlockPkgBC.putExtra("pkg_name", pkgName);
            sendUnlockBroadcast(unlockPkgBC);
        }
    }

    private void sendUnlockBroadcast(Intent unlockIntent) {
        // Setting the package restricts delivery to receivers inside this app.
        unlockIntent.setPackage(getPackageName());
        sendBroadcast(unlockIntent);
    }

    private void reportCoverShown(){
        AnalyticsManager.getInstance().logEventWithParam("cover_unlock", "show", "4");
    }
    private void reportUnlockFailure(int type) {
        AnalyticsManager.getInstance().logEventWithParam("cover_unlock", "fail_keyboard", type + "");
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    private void setupAds() {
        // Each cover display counts toward the native-ad interval. The large app logo header is
        // the default until a native ad binds.
        AppLockConfig.incrementAdNativePgOpenTimes();
        showAppLogo();
        if (NativeAdManager.shouldShowAd()) {
            loadNativeAd();
        }
    }

    private void setupInterstitialAd() {
        AppLockConfig.incrementAdInterstitialOpenTimes();
        // Loads only on qualifying opens; showInterstitial re-checks the same condition after
        // unlock.
        if (isAdTimeReached()) {
            loadInterstitialAd();
        }
    }

    private void showTitleText() {
        GCommons.setViewsVisibility(View.GONE, appNameText);
        GCommons.setViewsVisibility(View.GONE, appIcon);
        GCommons.setViewsVisibility(View.VISIBLE, titleAppNameText);
        GCommons.setViewsVisibility(View.VISIBLE, titleIcon);
    }

    private void showAppLogo() {
        GCommons.setViewsVisibility(View.VISIBLE, appNameText);
        GCommons.setViewsVisibility(View.VISIBLE, appIcon);
        GCommons.setViewsVisibility(View.GONE, titleAppNameText);
        GCommons.setViewsVisibility(View.GONE, titleIcon);


    }

    private void onAdFailed(final Byte platform) {
        // Called from the native loader's onStart for each platform attempt. It logs a request
        // event tagged with the platform and empties the container, so no previous ad view remains
        // before a new one is bound.
        AnalyticsManager.getInstance().logEventWithParam("locker_AD", "AD_Request", "X" + platform);
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
    }

    private void showInterstitial() {
        // The counter only changes between load and unlock if an impression reset it, so the check
        // that allowed the load normally passes again here. A load still in flight leaves adData
        // null, and nothing shows.
        if (!isAdTimeReached() || adData == null) {
            return;
        }

        // Each ad type casts the payload to one SDK's interstitial class, and the ad is shown only
        // if loaded (type 4 only needs a non-null handler). Exceptions from show() are only
        // printed.
        switch (adData.getAdType()) {
            case 2:
                final com.google.android.gms.ads.InterstitialAd adMob = (com.google.android.gms.ads.InterstitialAd) adData.getPayload();
                if (adMob != null && adMob.isLoaded()) {
                    try {
                        adMob.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1:
                final InterstitialAd facebookInterstitial = (InterstitialAd) adData.getPayload();
                if (facebookInterstitial != null && facebookInterstitial.isAdLoaded() == true) {
                    try {
                        facebookInterstitial.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 4:
                final MVInterstitialHandler mobVistaInterstitial = (MVInterstitialHandler) adData.getPayload();
                if (mobVistaInterstitial != null) {
                    try {
                        mobVistaInterstitial.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Turns the comma list from config into ordered platform-to-placement pairs. Tokens are
     * upper-cased and trimmed, so " fb" matches FB, and AD and YM both select key 2. Unknown
     * tokens are skipped, and a repeated platform keeps its first position. For example,
     * "mv,fb,xx" gives {4: MobVista id, 1: Facebook id}, while an empty setting gives an empty
     * map.
     */
    private Map<Byte, String> buildAdPlatformMap() {
        Map<Byte, String> adPlatformMap = new LinkedHashMap<>();
        String adInterstitialIds = AppLockConfig.getAdInterstitial();
        if (!TextUtils.isEmpty(adInterstitialIds)) {
            String[] idArray = adInterstitialIds.split(",");
            if (idArray.length > 0) {
                for (String id : idArray) {
                    switch (id.toUpperCase().trim()) {
                        case "FB":
                            String placementIdFb = AppLockConfig.getAdInterstitialFacebook();
                            adPlatformMap.put((byte) 1, placementIdFb);
                            break;
                        case "AD":
                        case "YM":
                            String placementIdAdmob = AppLockConfig.getAdInterstitialAdmob();
                            adPlatformMap.put((byte) 2, placementIdAdmob);
                            break;
                        case "MV":
                            String placementIdMobVista = AppLockConfig.getAdInterstitialMobvista();
                            adPlatformMap.put((byte) 4, placementIdMobVista);
                            break;
                    }
                }
            }
        }
        return adPlatformMap;
    }

    private void loadInterstitialAd() {
        Map<Byte, String> adPlatformMap = buildAdPlatformMap();
        // An empty map means no interstitial network is configured, so nothing is requested.
        if (adPlatformMap.size() > 0) {
            AdManager.builder()
                    .setAdCount(1)
                    .setPlacementIds(adPlatformMap)
                    .setAdFormat((byte) 2)
                    .setActionListener(new IActionListener() {
                        @Override
                        public void onAction(Byte platform) {
                            AnalyticsManager.getInstance().logEventWithParam("interstitial_ad", "Click", "X" + platform);
                        }
                    })
                    .setImpressionListener(new ImpressionListener() {
                        @Override
                        public void onImpression(byte platform) {
                            // An impression restarts the count at 0, so the next qualifying open
                            // comes interval+1 creations later. With an interval of 2, that is the
                            // third creation, which brings the counter to 3.
                            AppLockConfig.setAdInterstitialOpenTimes(0L);
                            AnalyticsManager.getInstance().logEventWithParam("interstitial_ad", "AD_Impression", "X" + platform);
                        }
                    })
                    .build()
                    .load(PGApp.getAppContext(), new ICallBack() {
                        @Override
                        public void onStart(byte platform) {
                            AnalyticsManager.getInstance().logEventWithParam("interstitial_ad", "AD_Request", "X" + platform);
                        }

                        @Override
                        public void onSuccess(AdData data) {
                            LogUtils.logWithTag("jdoe", "onSuccess");
                            // Only the most recent successful result is kept; showInterstitial
                            // reads it after unlock.
                            adData = data;
                        }

                        @Override
                        public void onFail(byte platform, String errorCode) {
                            LogUtils.logWithTag("jdoe", "onFail" + errorCode);
                        }
                    });
        }
    }

    private void loadNativeAd() {
        Map<Byte, String> nativeAdPlacementIds = NativeAdManager.getPlacementIds();
        if (nativeAdPlacementIds.size() > 0) {
            AdManager.builder()
                    .setAdCount(1)
                    .setPlacementIds(nativeAdPlacementIds)
                    .setActionListener(new IActionListener() {
                        @Override
                        public void onAction(Byte platform) {
                            AnalyticsManager.getInstance().logEventWithParam("locker_AD", "Click", "X" + platform);
                        }
                    })
                    .build()
                    .load(PGApp.getAppContext(), new ICallBack() {
                        @Override
                        public void onStart(byte platform) {
                            onAdFailed(platform);
                        }

                        @Override
                        public void onSuccess(AdData data) {
                            showNativeAd(data);
                        }

                        @Override
                        public void onFail(byte platform, String errorCode) {

                        }
                    });
        }
    }

    private void showNativeAd(final AdData nativeAd) {
        // Once an ad arrives, the large app name and icon are swapped for the compact title
        // versions.
        showTitleText();
        final LayoutInflater inflater = LayoutInflater.from(PGApp.getAppContext());
        final View adView = inflater.inflate(R.layout.view_native_app_locker, null);

        final int adaptWidth = ScreenUtils.getScreenWidth(PGApp.getAppContext());
        final int adaptHeight = ScreenUtils.getScreenHeight(PGApp.getAppContext());
        // The title bar is hidden for type-2 ads or on screens no larger than 480x800. For
        // example, 480x800 hides it, while 720x1280 keeps it unless the ad is type 2.
        if (nativeAd.getAdType() == 2 || (adaptWidth <= 480 && adaptHeight <= 800)) {
            if (titleLayout != null) {
                titleLayout.setVisibility(View.GONE);
            }
        }

        NativeAdManager adManager = new NativeAdManager();
        adManager.bindAdView(adContainer, adView, nativeAd, new ImpressionCallback() {
            @Override
            public void onImpression(byte adType) {
                LogUtils.logWithTag("j_doe", "onLoggingImpression");
                if (!stopped) {
                    AppLockConfig.setAdNativePgOpenTimes(0L);
                    AnalyticsManager.getInstance().logEventWithParam("locker_AD", "AD_Impression", "X" + adType);
                }
            }
        });
    }

    /**
     * True when the interstitial open counter is a multiple of interval+1 and the user has neither
     * an ad exemption nor a valid promotional code. With an interval of 2 the counter qualifies at
     * 0, 3, 6 and so on. An interval of 0 qualifies on every open, and a negative interval always
     * returns false.
     */
    public static boolean isAdTimeReached() {
        long adOpenTimes = AppLockConfig.getAdInterstitialOpenTimes();
        long adIntervalTimes = AppLockConfig.getAdInterstitialInterval();
        if (adIntervalTimes < 0) {
            return false;
        }
        return (adOpenTimes % (adIntervalTimes + 1) == 0) && !AppLockConfig.getExemptAdvertisement()
                                    && !AppLockConfig.isValidPromotionalCode(AppLockConfig.getFreeAdvertisingCode());
    }
}
