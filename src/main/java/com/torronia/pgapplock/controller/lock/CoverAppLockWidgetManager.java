/*
 * Shows a full-screen overlay lock cover for the app that AppLockerManager currently reports,
 * through one process-wide instance. show() inflates the layout and adds it through
 * CoverWindowManager only when no layout is attached. It then always runs onAttached, which
 * rebinds the app name and icon, sets the fingerprint icon, makes the cover visible and refreshes
 * ads. hide() leaves the view attached but GONE and clears input, while release() removes it from
 * the window, so the next show() builds a fresh one. When a native ad loads, the middle area
 * switches from the large icon-and-name block to a compact title row with a small icon.
 */
package com.torronia.pgapplock.controller.lock;

import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import com.torronia.pgapplock.data.bean.AppLockerBean;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.glide.AppIconDecoder;
import com.torronia.pgapplock.glide.AppIconModelLoader;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.ui.activity.CheckPasswordActivity;
import com.torronia.pgapplock.ui.activity.ForgotPasswordActivity;
import com.torronia.pgapplock.ui.activity.WinAlterPermissionActivity;
import com.torronia.pgapplock.ui.view.CustomRelativeLayout;
import com.torronia.pgapplock.ui.view.password.PasswordView;
import com.torronia.pgapplock.utils.DeviceUtils;
import com.torronia.pgapplock.utils.LogUtils;
import com.torronia.pgapplock.utils.PermissionUtils;
import com.torronia.pgapplock.utils.ScreenUtils;
import com.torronia.pgapplock.utils.UIUtils;
import com.torronia.pgapplock.utils.thread.BackgroundThread;

import java.util.Map;

public class CoverAppLockWidgetManager implements View.OnClickListener{

    /**
     * Created lazily by getInstance, which checks for null a second time under the class lock.
     */
    private static CoverAppLockWidgetManager instance;

    /**
     * Shared by every icon load in bindAppInfo, which uses this loader and the decoder below to
     * turn a package-name string into the app's icon Drawable.
     */
    private AppIconDecoder appIconDecoder = new AppIconDecoder();
    private AppIconModelLoader appIconModelLoader = new AppIconModelLoader();

    /**
     * Null until the first show. A layout that is still held here but has no parent counts as
     * detached, so show() inflates a new one.
     */
    private CustomRelativeLayout rootLayout;     // 布局文件
    private PasswordView passwordView;              // 密码键盘
    /**
     * Replaced on every buildView, so removeLayout always removes through the manager that added
     * the current layout.
     */
    private CoverWindowManager coverWindowManager;
    private PopupWindow menuPopup;

    private ImageView menuIcon; //三个点
    private ImageView fingerprintIcon; //指纹图标
    private ImageView wallpaperView; //背景

    //大头贴
    private RelativeLayout titleLayout;
    private ViewGroup contentContainer;
    private TextView appNameText;
    private TextView titleAppNameText;
    private ImageView appIconView;
    private ImageView titleAppIconView;
    /**
     * Set by hideLayout and cleared by onAttached; the ad impression callback reads it so that
     * impressions reported while hidden neither log nor reset the open counter.
     */
    private boolean isHidden = false;
    /**
     * Static and fetched on first use by isKeyguardLocked, then reused by every later instance and
     * layout.
     */
    private static KeyguardManager keyguardManager;

    private CoverAppLockWidgetManager() {
    }

    public static CoverAppLockWidgetManager getInstance() {
        if (instance == null) {
            synchronized (CoverAppLockWidgetManager.class) {
                if (instance == null) {
                    instance = new CoverAppLockWidgetManager();
                }
            }
        }
        return instance;
    }

    /**
     * Being attached is not enough: after hide() the layout stays attached but GONE, so this
     * returns false and a second hide() does nothing.
     */
    public synchronized boolean isVisible() {
        return isAttached() && rootLayout.getVisibility() == View.VISIBLE;
    }

    public synchronized boolean isAttached() {
        return rootLayout != null && rootLayout.getParent() != null;
    }

    /**
     * lockType is read only when a new layout is built, so while one is attached a different
     * lockType leaves the window type and menu visibility unchanged. onAttached still runs on
     * every call, which rebinds the cover to the current bean.
     */
    public synchronized void show(int lockType) {
        if (!isAttached()) {
            buildView(lockType);
        }
        onAttached();
    }


    public synchronized void hide() {
        if (isVisible()) {
            hideLayout();
        }
    }

    public synchronized void release() {
        if (isAttached()) {
            removeLayout();
        }
    }

    /**
     * Only code 5 swaps in the error icon, and it restores the normal icon 1000 ms later. Every
     * code, including 5, is logged. fingerprintIcon exists only after buildView, so this expects
     * show() to have run at least once.
     */
    public void onFingerprintFailed(int fingerprintCode) {
        if (fingerprintCode == 5) {
            fingerprintIcon.setImageResource(R.drawable.ic_fp_error);
            fingerprintIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fingerprintIcon.setImageResource(R.drawable.ic_fp_normal);
                }
            }, 1000);
        }
        logFingerprintFailure(fingerprintCode);
    }

    /**
     * Does nothing without a current bean. Lock mode 3 removes the cover from the window entirely;
     * any other mode hides it and keeps it attached for reuse. passwordView stays non-null after
     * hide, so focusPasswordInput can still reach it.
     */
    public void onFingerprintSucceeded(int fingerprintCode) {
        AppLockerBean currentLockerBean = AppLockerManager.getManager().getCurrentBean();
        if (currentLockerBean == null) {
            return;
        }
        if (fingerprintCode == 5) {
            fingerprintIcon.setImageResource(R.drawable.ic_fp_success);
        }
        if (currentLockerBean.getLockMode() == 3) {
            release();
        } else {
            hide();
            focusPasswordInput();
        }
    }

    /**
     * Works only while attached, since removeLayout nulls passwordView, and only for keyboard type
     * 1, where the numbers are refreshed.
     */
    private void focusPasswordInput() {
        if (isAttached() && passwordView != null) {
            if (passwordView.getKeyborad() == 1) {
                passwordView.refreshNumbers();
            }
        }
    }

    /**
     * Restarts fingerprint listening only while the cover is actually showing; a hidden or
     * released cover is left alone.
     */
    public void updatePasswordInput() {
        if (isVisible() && passwordView != null) {
            passwordView.startFingerprint();
        }
    }

    private void resetFingerprintIcon() {
        fingerprintIcon.setImageResource(R.drawable.ic_fp_normal);
    }

    /**
     * The bottom padding equals the navigation bar height, which keeps the keypad above that bar
     * when the window is laid out with FLAG_LAYOUT_NO_LIMITS and extends beneath it.
     */
    private synchronized void buildView(int lockType) {
        this.rootLayout = (CustomRelativeLayout) View.inflate(PGApp.getAppContext(), R.layout.cover_app_locker, null);
        this.rootLayout.setPadding(0, 0, 0, ScreenUtils.getNavigationBarHeight(this.rootLayout.getContext()));
        //密码键盘
        passwordView = (PasswordView) rootLayout.findViewById(R.id.lay_pw);
        passwordView.setStartFingerOnFocusChanged(false);
        passwordView.setupWithCheckPassword(1, AppLockConfig.getPasswordKeyboard(), AppLockerManager.getManager());
        // 菜单按钮
        menuIcon = (ImageView) rootLayout.findViewById(R.id.iv_menu);
        // 指纹
        fingerprintIcon = (ImageView) rootLayout.findViewById(R.id.iv_fingerprint);
        wallpaperView = (ImageView) rootLayout.findViewById(R.id.iv_wallpaper);

        titleLayout = (RelativeLayout) rootLayout.findViewById(R.id.title_layout);
        // 应用名称
        appNameText = (TextView) rootLayout.findViewById(R.id.tv_appName);
        titleAppNameText = (TextView) rootLayout.findViewById(R.id.tv_title_appName);
        appIconView = (ImageView) rootLayout.findViewById(R.id.img_icon);
        titleAppIconView = (ImageView) rootLayout.findViewById(R.id.img_title_icon);
        //中间Layout，包含广告、APP名字头像
        contentContainer = (ViewGroup) rootLayout.findViewById(R.id.container);

        menuIcon.setOnClickListener(this);
        // The menu button is hidden for lockType 3, so the popup's forgot-password, settings and
        // cancel-lock entries cannot be reached in that mode.
        menuIcon.setVisibility(lockType == 3 ? View.GONE : View.VISIBLE);

        coverWindowManager = new CoverWindowManager(PGApp.getAppContext());
        // The layout is added to the window before the popup and wallpaper are set up, and the
        // lockType picks the window type in createLayoutParams.
        coverWindowManager.showWindow(rootLayout, lockType);
        initPopupMenu();
        loadWallpaper();
    }

    /**
     * The signature is the wallpaper's set date, so a new wallpaper saved under the same path gets
     * a new cache key instead of the old disk-cached bitmap.
     */
    private void loadWallpaper() {
        Glide.with(PGApp.getAppContext()).load(WallPaperManager.getInstance().getWallpaperPath()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                .signature(new StringSignature(AppLockConfig.getWallpaperSetDate())).into(wallpaperView);
    }

    /**
     * Puts the layout back to the app-info look: large icon and name shown, title icon and name
     * hidden, title row visible. Mode 3 hands bean.getType() to Glide as the image source, and
     * mode 5 uses a fixed drawable and hides both names. Other modes load the icon by package name
     * with disk caching off.
     */
    private void bindAppInfo() {
        if (titleLayout != null) {
            titleLayout.setVisibility(View.VISIBLE);   //防止被隐藏
        }
        AppLockerBean currentLockerBean = AppLockerManager.getManager().getCurrentBean();
        if (currentLockerBean == null) {
            return;
        }
        GCommons.setTextViews(currentLockerBean.getAppName(), new TextView[]{ appNameText});
        GCommons.setTextViews(currentLockerBean.getAppName(), new TextView[]{titleAppNameText});
        GCommons.setViewsVisibility(View.VISIBLE, new View[]{appNameText});
        GCommons.setViewsVisibility(View.VISIBLE, new View[]{appIconView});
        GCommons.setViewsVisibility(View.GONE, new View[]{titleAppNameText});
        GCommons.setViewsVisibility(View.GONE, new View[]{titleAppIconView});
        if (currentLockerBean.getLockMode() == 3) {
            Glide.with(rootLayout.getContext()).load(currentLockerBean.getType()).into(titleAppIconView);
            Glide.with(rootLayout.getContext()).load(currentLockerBean.getType()).into(appIconView);
        } else if (currentLockerBean.getLockMode() == 5) {
            Glide.with(rootLayout.getContext()).load(R.drawable.ic_protect_uninstall).into(titleAppIconView);
            Glide.with(rootLayout.getContext()).load(R.drawable.ic_protect_uninstall).into(appIconView);
            GCommons.setViewsVisibility(View.GONE, new View[]{appNameText});
            GCommons.setViewsVisibility(View.GONE, new View[]{titleAppNameText});
        } else {
            Glide.with(rootLayout.getContext()).using(appIconModelLoader, String.class).from(String.class).as(
                    Drawable.class).decoder(appIconDecoder).diskCacheStrategy(DiskCacheStrategy.NONE).load(currentLockerBean.getPackageName()).into(appIconView);
            Glide.with(rootLayout.getContext()).using(appIconModelLoader, String.class).from(String.class).as(
                    Drawable.class).decoder(appIconDecoder).diskCacheStrategy(DiskCacheStrategy.NONE).load(currentLockerBean.getPackageName()).into(titleAppIconView);
        }
    }

    /**
     * isHidden is cleared before refreshAds so impressions from the ad requested here are counted.
     * The view is bound before it is made visible, so it never shows the previous app's name.
     */
    private void onAttached() {
        LogUtils.logMessage("onAttachedToWindow");
        isHidden = false;
        bindAppInfo();
        updateFingerprintVisibility();
        rootLayout.setVisibility(View.VISIBLE);
        checkWinAlterPermission();
        logShown();
        refreshAds();
    }

    /**
     * Posted to the main handler so the change runs on the UI thread. The icon is hidden when
     * fingerprint unlock is off. When it is on, it is hidden only if the bean's app name equals
     * the call-lock string and the keyguard is locked; every other case shows it.
     */
    private void updateFingerprintVisibility() {
        PGApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!AppLockConfig.getFingerUnlockStatus()) {
                    fingerprintIcon.setVisibility(View.GONE);
                } else {
                    AppLockerBean bean = AppLockerManager.getManager().getCurrentBean();
                    boolean isLockCall = bean != null && TextUtils.equals(bean.getAppName(), UIUtils.getString(R.string.applock_switch_call));
                    if (!isLockCall) {
                        fingerprintIcon.setVisibility(View.VISIBLE);
                        return;
                    }
                    // 键盘被锁了
                    if (isKeyguardLocked()) {
                        fingerprintIcon.setVisibility(View.GONE);
                    } else {
                        fingerprintIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Needs rootLayout to be non-null on the first call, because the static manager is obtained
     * from its context.
     */
    boolean isKeyguardLocked() {
        if (keyguardManager == null) {
            keyguardManager = (KeyguardManager) rootLayout.getContext().getSystemService(Context.KEYGUARD_SERVICE);
        }
        return keyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * Runs on the background handler 500 ms after attach. It opens the permission activity for the
     * current package only if the overlay permission is missing, the config flag allows the
     * prompt, and DeviceUtils matches one of its three device checks.
     */
    private void checkWinAlterPermission() {
        BackgroundThread.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!PermissionUtils.isWinAlterAllowed() && AppLockConfig.getShowEnableWinAlter() &&
                        (DeviceUtils.isMiui() || DeviceUtils.isEmui() || DeviceUtils.isSamsung())) {
                    AppLockerBean bean = AppLockerManager.getManager().getCurrentBean();
                    if (bean == null) {
                        return;
                    }
                    WinAlterPermissionActivity.start(PGApp.getAppContext(), bean.getPackageName());
                }
            }
        }, 500);
    }

    /**
     * Stops fingerprint listening and clears typed digits but keeps the view attached, so the next
     * show() skips buildView and only rebinds.
     */
    private void hideLayout() {
        isHidden = true;
        dismissMenu();
        resetFingerprintIcon();
        rootLayout.setVisibility(View.GONE);
        passwordView.stopFingerprint();
        passwordView.resetInput();
    }

    /**
     * passwordView is nulled but rootLayout is kept; since it then has no parent, isAttached
     * returns false and the next show() builds again.
     */
    private void removeLayout() {
        passwordView.stopFingerprint();
        passwordView.release();
        coverWindowManager.removeViewSafely(rootLayout);
        passwordView = null;
    }

    /**
     * Serves both the menu button and the three popup entries. Each popup action dismisses the
     * menu first. Cancel-lock needs a current bean and passes mode 2 with its package name.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu:
                toggleMenu();
                break;
            case R.id.tv_forgot_password:
                dismissMenu();
                GCommons.startActivityByClass(PGApp.getAppContext(), ForgotPasswordActivity.class);
                break;
            case R.id.tv_cancle_locked:
                dismissMenu();
                AppLockerBean currentLockerBean = AppLockerManager.getManager().getCurrentBean();
                if (currentLockerBean == null) {
                    return;
                }
                CheckPasswordActivity.launchWithPackage(PGApp.getAppContext(), 2, currentLockerBean.getPackageName());
                break;
            case R.id.tv_settings:
                dismissMenu();
                CheckPasswordActivity.launch(PGApp.getAppContext());
                break;
        }
    }

    /**
     * The popup is focusable and touchable outside, and it gets a background drawable because
     * older platform versions only dismiss a PopupWindow on outside touches when it has a
     * background.
     */
    private void initPopupMenu() {
        View contentView = LayoutInflater.from(rootLayout.getContext()).inflate(R.layout.popwindow_check_password_menu, null);
        contentView.findViewById(R.id.tv_forgot_password).setOnClickListener(this);
        contentView.findViewById(R.id.tv_settings).setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancle_locked).setOnClickListener(this);
        menuPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuPopup.setFocusable(true);
        menuPopup.setOutsideTouchable(true);
        menuPopup.setBackgroundDrawable(new BitmapDrawable());
        menuPopup.update();
    }

    /**
     * Places the popup at the top right, offset down by the icon's screen top plus its height. For
     * example, an icon at y=100 with height 48 gives y=148, just below the icon.
     */
    private void toggleMenu() {
        if (!menuPopup.isShowing()) {
            int[] location = new int[2];
            menuIcon.getLocationOnScreen(location);
            menuPopup.showAtLocation(menuIcon, Gravity.RIGHT | Gravity.TOP, 0, location[1] + menuIcon.getHeight());
        } else {
            menuPopup.dismiss();
        }
    }

    private void dismissMenu() {
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
    }

    private void logShown() {
        AnalyticsManager.getInstance().logEventWithParam("cover_unlock", "show", "3");
    }

    private void logFingerprintFailure(int fingerprintCode) {
        AnalyticsManager.getInstance().logEventWithParam("cover_unlock", "fail_keyboard", fingerprintCode + "");
    }

    /**
     * Clears the stored ad state and any previous ad view, then restores the app-info layout. A
     * request is made only when NativeAdManager.shouldShowAd allows it, otherwise the cover stays
     * ad-free.
     */
    private void refreshAds() {
        AppLockConfig.clearAdState();
        if (contentContainer != null) {
            contentContainer.removeAllViews();
        }
        showAppInfoLayout();
        if (NativeAdManager.shouldShowAd()) {
            loadNativeAds();
        }
    }

    /**
     * Skips the request when there are no placement IDs, and asks for a single ad. Clicks are
     * logged as "X" plus the media byte. Failures are ignored, so the app-info layout set by
     * refreshAds stays in place.
     */
    private void loadNativeAds() {
        Map<Byte, String> placementIds = NativeAdManager.getPlacementIds();
        if (placementIds.size() > 0) {
            AdManager.newBuilder().setAdCount((byte)1).setPlacementIds(placementIds).setActionListener(new IActionListener() {
                @Override
                public void onAction(Byte ad_media) {
                    AnalyticsManager.getInstance().logEventWithParam("locker_AD", "Click", "X" + ad_media);
                }
            }).build().load(PGApp.getAppContext(), new ICallBack() {
                @Override
                public void onStart(byte platform) {
                    onAdRequested(platform);
                }

                @Override
                public void onSuccess(AdData adData) {
                    onAdLoaded(adData);
                }

                @Override
                public void onFail(byte platform, String error) {

                }
            });
        }
    }


    /**
     * Runs at each request start: it empties the container again and makes the title row visible,
     * undoing any hiding left from an earlier ad.
     */
    private void onAdRequested(byte adPlatform) {
        AnalyticsManager.getInstance().logEventWithParam("locker_AD", "AD_Request", "X" + adPlatform);
        if (contentContainer != null) {
            contentContainer.removeAllViews();
        }
        if (titleLayout != null) {
            titleLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches to the compact ad layout: small title icon shown, large icon and name hidden. The
     * title name is shown except in lock mode 5, where bindAppInfo shows no names.
     */
    private void showAdLayout() {
        AppLockerBean currentLockerBean = AppLockerManager.getManager().getCurrentBean();
        if (currentLockerBean == null) {
            return;
        }
        GCommons.setViewsVisibility(View.VISIBLE, new View[]{titleAppIconView});
        GCommons.setViewsVisibility(View.GONE, new View[]{appIconView});
        GCommons.setViewsVisibility(View.GONE, new View[]{appNameText});
        if (currentLockerBean.getLockMode() == 5) {
            GCommons.setViewsVisibility(View.GONE, new View[]{titleAppNameText});
        } else {
            GCommons.setViewsVisibility(View.VISIBLE, new View[]{titleAppNameText});
        }
    }

    /**
     * Restores the large-icon layout and hides the title icon and name. For mode 5 appNameText is
     * left as bindAppInfo set it, and for other modes it is made visible.
     */
    private void showAppInfoLayout() {
        AppLockerBean currentLockerBean = AppLockerManager.getManager().getCurrentBean();
        if (currentLockerBean == null) {
            return;
        }
        GCommons.setViewsVisibility(View.VISIBLE, new View[]{appIconView});
        GCommons.setViewsVisibility(View.GONE, new View[]{titleAppIconView});
        GCommons.setViewsVisibility(View.GONE, new View[]{titleAppNameText});
        if (currentLockerBean.getLockMode() == 5) {
            GCommons.setViewsVisibility(View.GONE, new View[]{titleAppNameText});
        } else {
            GCommons.setViewsVisibility(View.VISIBLE, new View[]{appNameText});
        }
    }

    /**
     * The title row is also hidden for ad type 2 or for screens no larger than 480x800 in both
     * dimensions. For example, 480x800 hides it while 720x1280 keeps it. The impression callback
     * resets the open-times counter to 0 and logs only when the cover was not hidden.
     */
    private void onAdLoaded(AdData adData) {
        showAdLayout();
        View adLayout = LayoutInflater.from(PGApp.getAppContext()).inflate(R.layout.view_native_app_locker, null);
        int screenX = ScreenUtils.getScreenWidth(PGApp.getAppContext());
        int screenY = ScreenUtils.getScreenHeight(PGApp.getAppContext());
        if (adData.getAdType() == 2 || ((screenX <= 480) && (screenY <= 800))) {
            if (titleLayout != null) {
                titleLayout.setVisibility(View.GONE);
            }
        }
        NativeAdManager adManager = new NativeAdManager();
        adManager.bindAdView(contentContainer, adLayout, adData, new ImpressionCallback() {
            @Override
            public void onImpression(byte platform) {
                LogUtils.logWithTag("alex_smith", "onLoggingImpression");
                if(!isHidden) {
                    AppLockConfig.setAdNativePgOpenTimes(0);
                    AnalyticsManager.getInstance().logEventWithParam("locker_AD", "AD_Impression", "X" + platform);
                }
            }
        });

    }
}
