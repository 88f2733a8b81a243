/*
 * Asks for the lock password before swapping the active scene between the values 0 and 1. The
 * current wallpaper is shown behind a PasswordView, which checks input against the stored password
 * through this activity's ICheckPassword callbacks. A success flips the scene in AppLockConfig,
 * starts or stops AppLockerService, logs an analytics event and finishes. A menu button toggles a
 * popup holding a forgot password link.
 */
package com.torronia.pgapplock.ui.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.controller.AnalyticsManager;
import com.torronia.pgapplock.controller.WallPaperManager;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.service.AppLockerService;
import com.torronia.pgapplock.ui.view.password.PasswordView;
import com.torronia.pgapplock.ui.view.password.listener.ICheckPassword;
import com.torronia.pgapplock.utils.UIUtils;

public class SwitchSceneActivity extends BaseActivity implements View.OnClickListener, ICheckPassword {

    // *********** 界面元素相关 **********************************************************************
    private PasswordView passwordView;
    private ImageView fingerprintIcon;
    private ImageView menuButton;
    private View forgotPopupView;
    private PopupWindow forgotPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_scene);
        initViews();
    }

    /**
     * The tip is rebuilt on each resume, so it reflects the scene stored at that moment.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateTip();
    }

    @Override
    protected void onPause() {
        // The popup is closed on pause so it does not stay open over a screen that is no longer in
        // front.
        super.onPause();
        dismissPopup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        passwordView.release();
    }

    // ************* ui 初始化 **********************************************************************
    private void initViews() {
        loadBackground((ImageView) findViewById(R.id.check_pwd_iv_bg));

        fingerprintIcon = (ImageView) findViewById(R.id.iv_fingerprint);
        // The fingerprint icon appears only when fingerprint unlock is enabled; check callbacks
        // with type 5 change its image.
        fingerprintIcon.setVisibility(AppLockConfig.isFingerprintEnabled() ? View.VISIBLE : View.GONE);

        menuButton = (ImageView) findViewById(R.id.tv_menu);
        passwordView = (PasswordView) findViewById(R.id.layout_pw);
        passwordView.setupWithCheckPassword(1, AppLockConfig.getPasswordType(), this);
        passwordView.setCheckPasswordLis(this);

        initPopup();
        TextView forgot = (TextView) forgotPopupView.findViewById(R.id.tv_forgot_password);

        setClickListeners(this, new View[] {
            menuButton, forgot
        });
    }

    /**
     * Uses the wallpaper version as the cache signature, so a new version makes Glide load again
     * instead of showing the old cached image.
     */
    private void loadBackground(ImageView bg) {
        Glide.with(this)
                .load(WallPaperManager.getInstance().getWallpaperPath())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .signature(new StringSignature(AppLockConfig.getWallpaperVersion()))
                .into(bg)
        ;
    }
    /**
     * Scene 0 fills the title with the visitor label and any other value with the owner label; the
     * resulting string is parsed as HTML.
     */
    private void updateTip() {
        TextView tip = (TextView) findViewById(R.id.tv_tip);

        tip.setText(Html.fromHtml(getString(R.string.switch_scene_title,
                        UIUtils.getString(AppLockConfig.getSceneType() == 0
                                ? R.string.visitor
                                : R.string.owner))));
    }
    /**
     * Because it is focusable, outside-touchable and has a background drawable, the popup closes
     * when touched outside. The content view is kept in a field so initViews can wire the forgot
     * link.
     */
    private void initPopup() {
        forgotPopupView = LayoutInflater.from(this).inflate(R.layout.popwindow_forgot_password, null);
        forgotPopup = new PopupWindow(forgotPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        forgotPopup.setFocusable(true);
        forgotPopup.setOutsideTouchable(true);
        forgotPopup.setBackgroundDrawable(new BitmapDrawable());
        forgotPopup.update();
    }
    /**
     * Anchors the popup to the top right, with its top at the bottom edge of the menu button on
     * screen; for example, a button at y 100 with height 48 places it at y 148.
     */
    private void togglePopup() {
        if (!forgotPopup.isShowing()) {
            int[] xy = new int[2];
            menuButton.getLocationOnScreen(xy);
            forgotPopup.showAtLocation(menuButton, Gravity.TOP | Gravity.RIGHT, 0, xy[1] + menuButton.getHeight());
        } else {
            forgotPopup.dismiss();
        }
    }
    private void dismissPopup() {
        if(forgotPopup != null && forgotPopup.isShowing()) {
            forgotPopup.dismiss();
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_menu:
                togglePopup();
                break;

            case R.id.tv_forgot_password:
                GCommons.startActivityByClass(this, ForgotPasswordActivity.class);
                break;

            default:
                break;
        }

    }

    /**
     * For type 5 the fingerprint icon first shows success. The scene then flips, analytics logs
     * flag "2", and the screen closes.
     */
    @Override
    public void onCheckSucceeded(int currType) {
        if (currType == 5) {
            fingerprintIcon.setImageResource(R.drawable.ic_fp_success);
        }

        switchScene();
        trackSwitch("2");

        finish();
    }

    /**
     * For type 5 the error icon shows for 1000 ms and then returns to normal; other types leave
     * the screen unchanged here.
     */
    @Override
    public void onCheckFailed(int currType) {
        if(currType == 5) {
            fingerprintIcon.setImageResource(R.drawable.ic_fp_error);

            fingerprintIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fingerprintIcon.setImageResource(R.drawable.ic_fp_normal);
                }
            }, 1000);
        }
    }

    /**
     * Supplies the stored password for the check.
     */
    @Override
    public String getPassword() {
        return AppLockConfig.getPassword();
    }


    /**
     * Scene 0 becomes 1, and the locker service starts only if locking is enabled. Scene 1 becomes
     * 0 and the service stops. Any other value changes nothing and shows no toast.
     */
    private void switchScene() {

        int sceneType = AppLockConfig.getSceneType();
        if(sceneType == 0) {
            AppLockConfig.setSceneType(1);

            if(AppLockConfig.isLockEnabled()) {
                AppLockerService.startLockerService();
            }

            UIUtils.showToast(
                    getString(R.string.switch_scene_success_tip, UIUtils.getString(R.string.visitor)));

        } else if(sceneType == 1) {
            AppLockConfig.setSceneType(0);

            AppLockerService.stopLockerService();
            UIUtils.showToast(
                    getString(R.string.switch_scene_success_tip, UIUtils.getString(R.string.owner)));

        }
    }
    /**
     * Logs a switch_scene event with a single flag parameter; the only caller passes "2".
     */
    private void trackSwitch(String flag) {
        AnalyticsManager.getInstance().logEventWithParam("switch_scene", "flag", flag);
    }
}
