/*
 * Shows a password or fingerprint check that must pass before a Bluetooth or Wi‑Fi radio is
 * switched on, choosing icons, labels and analytics values from the byte type given to start(). A
 * passed check hands that type to AppLockerManager.turnOnRadio and closes the screen, while
 * failures are logged and, for fingerprints, flash an error icon. A popup menu leads to settings,
 * forgot-password and exit flows, and a private broadcast receiver closes the screen when the
 * current app is unlocked elsewhere. When native ads are enabled, a loaded ad swaps the large icon
 * block for a compact title and is bound into the container, and the stop flag keeps late
 * impressions from resetting the open counter.
 */
package com.torronia.pgapplock.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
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
import com.torronia.ads.AdManager;
import com.torronia.ads.callback.IActionListener;
import com.torronia.ads.callback.ICallBack;
import com.torronia.ads.entity.AdData;
import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.controller.AnalyticsManager;
import com.torronia.pgapplock.controller.WallPaperManager;
import com.torronia.pgapplock.controller.ad.ImpressionCallback;
import com.torronia.pgapplock.controller.ad.NativeAdManager;
import com.torronia.pgapplock.controller.lock.AppLockerManager;
import com.torronia.pgapplock.data.Global;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.ui.view.password.PasswordView;
import com.torronia.pgapplock.ui.view.password.listener.ICheckPassword;
import com.torronia.pgapplock.utils.LogUtils;
import com.torronia.pgapplock.utils.ScreenUtils;

import java.util.Map;

public class LockSystemSwitchActivity extends BaseActivity implements View.OnClickListener, ICheckPassword {

    /**
     * Type 1 selects Bluetooth and any other value selects Wi‑Fi. NEW_TASK is added only for a
     * non-Activity context, because the platform requires it there. Together with CLEAR_TASK it
     * empties the task before this screen starts.
     */
    public static void start(Context context, byte type) {
        Intent intent = new Intent(context, LockSystemSwitchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("k_type", type);
        context.startActivity(intent);
    }

    private ImageView ivMenu;
    private ImageView ivFingerPrint;
    private View popupView;
    private PopupWindow popWindow;
    private byte switchType;
    private TextView tvAppName;
    private ImageView imgIcon;
    private TextView tvTitleAppName;
    private ImageView imgTitleIcon;
    private ViewGroup container;
    private RelativeLayout titleLayout;
    private BroadcastReceiver lockReceiver;
    /**
     * Set to true once the activity has been stopped.
     */
    private boolean finished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_password);
        // A missing extra falls back to 1, so the screen then behaves as the Bluetooth switch.
        switchType = getIntent().getByteExtra("k_type", (byte) 1);
        // initViews must run first: initAdState and the ad callbacks use the views it looks up.
        initViews();
        registerUnlockReceiver();
        initAdState();
    }

    private void initAdState() {
        // The counter grows on every creation of this screen and is reset to 0 only by an ad
        // impression in showNativeAd.
        AppLockConfig.increaseAdNativeOpenTimes();
        showIconLayout();
        if (NativeAdManager.isAdEnabled()) {
            loadNativeAd();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the popup when the activity leaves the foreground, so it is not left attached to
        // a hidden window.
        dismissMenu();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; unregistering a receiver that was never
        // registered would throw.
        if (lockReceiver != null) {
            unregisterReceiver(lockReceiver);
        }
    }

    /**
     * initialize view
     */
    private void initViews() {
        // Has to come first, because popupView is read further down to find the menu items.
        initPopupMenu();
        loadBackground((ImageView) findViewById(R.id.check_pwd_iv_bg));
        ivMenu = (ImageView) findViewById(R.id.tv_menu);
        ivFingerPrint = (ImageView) findViewById(R.id.iv_fingerprint);
        // The fingerprint icon is only visible when fingerprint unlock is enabled in the config.
        ivFingerPrint.setVisibility(AppLockConfig.isFingerprintEnabled() ? View.VISIBLE : View.GONE);
        PasswordView pwdView = (PasswordView) findViewById(R.id.layout_pw);
        TextView tvForgotPwd = (TextView) popupView.findViewById(R.id.tv_forgot_password);
        View tvSettings = popupView.findViewById(R.id.tv_settings);
        View tvExit = popupView.findViewById(R.id.tv_cancle_locked);
        tvAppName = (TextView) findViewById(R.id.tv_appName);
        tvTitleAppName = (TextView) findViewById(R.id.tv_title_appName);
        imgIcon = (ImageView) findViewById(R.id.img_icon);
        imgTitleIcon = (ImageView) findViewById(R.id.img_title_icon);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        // Icon and title views share one rule: type 1 gets the Bluetooth assets, any other type
        // the Wi‑Fi ones.
        imgIcon.setImageResource(switchType == 1 ? R.drawable.ic_applock_switch_bluetooth : R.drawable.ic_applock_switch_wifi);
        imgTitleIcon.setImageResource(switchType == 1 ? R.drawable.ic_applock_switch_bluetooth : R.drawable.ic_applock_switch_wifi);
        tvAppName = (TextView) findViewById(R.id.tv_appName);
        tvTitleAppName = (TextView) findViewById(R.id.tv_title_appName);
        tvAppName.setText(switchType == 1 ? R.string.applock_switch_bluetooth : R.string.applock_switch_wifi);
        tvTitleAppName.setText(switchType == 1 ? R.string.applock_switch_bluetooth : R.string.applock_switch_wifi);

        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        container = (ViewGroup) findViewById(R.id.container);
        // This activity is both the password source (getPassword) and the result listener
        // (onCheckSucceeded / onCheckFailed).
        pwdView.setupWithCheckPassword(1, AppLockConfig.getPasswordKeyboard(), this);
        pwdView.setCheckPasswordLis(this);
        // The menu icon and the three popup items all go through onClick below.
        setClickListeners(this, ivMenu, tvForgotPwd, tvSettings, tvExit);
        reportShow();
    }

    private void loadBackground(ImageView imageView) {
        // The wallpaper signature is part of Glide's cache key, so changing it in the config
        // forces a fresh load despite the full disk cache.
        Glide.with(this).load(WallPaperManager.getInstance().getWallpaper()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).signature(new StringSignature(AppLockConfig.getWallpaperSignature())).into(imageView);
    }

    private void initPopupMenu() {
        popupView = LayoutInflater.from(this).inflate(R.layout.popwindow_check_password_menu, null);
        popWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // A background drawable is needed so that focus plus outside-touch can dismiss the popup
        // on older platform versions.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.update();
    }

    private void toggleMenu() {
        if (!popWindow.isShowing()) {
            int[] location = new int[2];
            ivMenu.getLocationOnScreen(location);
            // The popup sits at the right edge just below the menu icon. For example, an icon
            // whose top is at y=60 with height 48 gives y=108.
            popWindow.showAtLocation(ivMenu, Gravity.RIGHT | Gravity.TOP, 0, (location[1] + ivMenu.getHeight()));
        } else {
            popWindow.dismiss();
        }
    }

    private void dismissMenu() {
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_menu:
                toggleMenu();
                break;
            case R.id.tv_settings:
                dismissMenu();
                // The application context is passed, so the launch does not depend on this
                // activity staying alive.
                CheckPasswordActivity.launch(PGApp.getAppContext());
                break;
            case R.id.tv_cancle_locked:
                dismissMenu();
                // The switch is identified by a pseudo package name, "switch.bluetooth" or
                // "switch.wifi", passed with mode 2.
                CheckPasswordActivity.launchWithPackage(PGApp.getAppContext(), 2, switchType == 1 ? "switch.bluetooth" : "switch.wifi");
                break;
            case R.id.tv_forgot_password:
                dismissMenu();
                GCommons.startActivityByClass(this, ForgotPasswordActivity.class);
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Read by the ad impression callback, which must not count impressions that arrive after
        // the screen stopped.
        finished = true;
    }

    @Override
    public void onCheckSucceeded(int lockLevel) {
        if (lockLevel == 5) {//fingerprint verification
            ivFingerPrint.setImageResource(R.drawable.ic_fp_success);
        }
        // The radio is switched on only after a passed check, then the screen closes.
        AppLockerManager.getManager().turnOnRadio(switchType);
        this.finish();
    }

    @Override
    public void onCheckFailed(int code) {
        // Code 5 is a fingerprint failure: the error icon shows for 1000 ms and then returns to
        // normal. Every failure code is logged, whatever its value.
        if (code == 5) {
            ivFingerPrint.setImageResource(R.drawable.ic_fp_error);
            ivFingerPrint.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ivFingerPrint.setImageResource(R.drawable.ic_fp_normal);
                }
            }, 1000L);
        }
        reportKeyboardFailure(code);
    }

    @Override
    public String getPassword() {
        // The stored lock key is the value PasswordView checks the user's input against.
        return AppLockConfig.getLockKey();
    }

    /**
     * Finishes this screen when the current app gets unlocked.
     */
    private void registerUnlockReceiver() {
        lockReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                // The filter holds only this action, so any matching broadcast simply closes the
                // screen.
                if (TextUtils.equals(intent.getAction(), "action_unlock_cur_app")) {
                    LockSystemSwitchActivity.this.finish();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_unlock_cur_app");
        // On API 33 and later the receiver is registered as not exported. Earlier versions
        // restrict senders with the app's receiver permission instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(lockReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(lockReceiver, filter, Global.RECEIVER_PERMISSION, null);
        }
    }

    private void reportShow() {
        // Analytics uses "1" for Bluetooth and "2" for every other type.
        String value = switchType == 1 ? "1" : "2";
        AnalyticsManager.getInstance().logEventWithParam("cover_unlock", "show", value);
    }

    private void reportKeyboardFailure(int type) {
        // The raw failure code is sent as a string, e.g. 5 becomes "5".
        AnalyticsManager.getInstance().logEventWithParam("cover_unlock", "fail_keyboard", "" + type);
    }

    /**
     * Swaps the large icon and label for the compact title pair; showIconLayout does the reverse
     * and is the state shown before any ad arrives.
     */
    private void showTitleLayout() {
        GCommons.setViewsVisibility(View.GONE, tvAppName);
        GCommons.setViewsVisibility(View.GONE, imgIcon);
        GCommons.setViewsVisibility(View.VISIBLE, tvTitleAppName);
        GCommons.setViewsVisibility(View.VISIBLE, imgTitleIcon);
    }

    private void showIconLayout() {
        GCommons.setViewsVisibility(View.VISIBLE, tvAppName);
        GCommons.setViewsVisibility(View.VISIBLE, imgIcon);
        GCommons.setViewsVisibility(View.GONE, tvTitleAppName);
        GCommons.setViewsVisibility(View.GONE, imgTitleIcon);
    }

    private void loadNativeAd() {
        Map<Byte, String> adRequestInfo = NativeAdManager.getAdIdMap();
        // With no configured ad ids, no request is made and the icon layout stays.
        if (adRequestInfo.size() > 0) {
            AdManager.newBuilder().setUnitId(1).setAdIds(adRequestInfo)
                    .setActionListener(new IActionListener() {
                        @Override
                        public void onAction(Byte aByte) {
                            // The clicked ad's byte is prefixed with "X", so byte 3 is logged as
                            // "X3".
                            AnalyticsManager.getInstance().logEventWithParam("locker_AD", "Click", "X" + aByte);
                        }
                    }).build().load(PGApp.getAppContext(), new ICallBack() {
                @Override
                public void onStart(byte adType) {
                    onAdRequested(adType);
                }

                @Override
                public void onSuccess(AdData adData) {
                    showNativeAd(adData);
                }

                // A failed load is ignored, leaving whatever layout is currently shown.
                @Override
                public void onFail(byte adPlatform, String msg) {

                }
            });
        }
    }

    private void onAdRequested(byte adType) {
        AnalyticsManager.getInstance().logEventWithParam("locker_AD", "AD_Request", "X" + adType);
        // Each request clears any previous ad view and reveals the title area, so only one ad is
        // shown at a time.
        if (container != null) {
            container.removeAllViews();
        }
        if (titleLayout != null) {
            titleLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showNativeAd(AdData adData) {
        showTitleLayout();
        View adView = LayoutInflater.from(PGApp.getAppContext()).inflate(R.layout.view_native_app_locker, null);
        int width = ScreenUtils.getScreenWidth(PGApp.getAppContext());
        int height = ScreenUtils.getScreenHeight(PGApp.getAppContext());
        // && binds tighter than ||, so the title hides for ad type 2 or for screens within
        // 480x800. A 480x854 screen with type 1 keeps it, while 480x800 hides it.
        if (adData.getAdType() == 2 ||
                width <= 480 &&
                        height <= 800) {
            if (titleLayout != null) {
                titleLayout.setVisibility(View.GONE);
            }
        }
        new NativeAdManager().bindAdView(container, adView, adData, new ImpressionCallback() {
            @Override
            public void onImpression(byte adType) {
                LogUtils.logWithTag("jane_doe", "onLoggingImpression");
                // Impressions after onStop neither reset the open counter nor get logged.
                if (!finished) {
                    AppLockConfig.setAdNativeOpenTimes(0L);
                    AnalyticsManager.getInstance().logEventWithParam("locker_AD", "AD_Impression", "X" + adType);
                }
            }
        });
    }
}
