/*
 * Hosts one of three password inputs inside a FrameLayout and passes the caller's listener on to
 * it. createManager inflates the ViewStub chosen by keyboard type, wraps it in the matching
 * manager with the given mode, and hands over the check, setting or guide listener stored here.
 * Listeners must therefore be stored before the manager is created. In check mode, window focus
 * changes also start and stop fingerprint listening through the shared FingerprintManager, whose
 * results go to the same check listener.
 */
package com.torronia.pgapplock.ui.view.password;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.controller.FingerprintManager;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.ui.view.password.listener.ICheckPassword;
import com.torronia.pgapplock.ui.view.password.listener.IPGPinGuide;
import com.torronia.pgapplock.ui.view.password.listener.IPasswordManager;
import com.torronia.pgapplock.ui.view.password.listener.ISettingPassword;
import com.torronia.pgapplock.utils.LogUtils;

/**
 * Responsible for passwords to support all the types of incoming and callback monitoring
 */

public class PasswordView extends FrameLayout {
    /**
     * When false, focus changes no longer start or stop fingerprint listening.
     */
    private boolean fingerOnFocus = true;
    private ICheckPassword checkListener;
    private ISettingPassword settingListener;
    private IPGPinGuide guideListener;
    Context context = getContext();
    private View rootView;
    private int mode;
    private int keyboardType;
    IPasswordManager passwordManager;
    FingerprintManagerCompat.AuthenticationCallback fingerprintCallback;

    /**
     * Reads no attributes, so mode and keyboardType stay 0 until a setup call.
     */
    public PasswordView(Context context) {
        super(context);
        rootView = inflate(getContext(), R.layout.view_password, this);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public PasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {//初始化属性
        /*1.读自定义属性*/
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PasswordView);
        // Defaults are mode 0 and keyboard type 2, and no manager is created unless auto_create is
        // true.
        int type = a.getInteger(R.styleable.PasswordView_password_view, 0);
        int boardType = a.getInteger(R.styleable.PasswordView_board_type, 2);
        boolean autoCreate = a.getBoolean(R.styleable.PasswordView_auto_create, false);

        keyboardType = boardType;
        mode = type;

        rootView = inflate(getContext(), R.layout.view_password, this);
        /*2.创建管理者 填充布局*/
        if (autoCreate) {
            // Runs during construction, before any listener can be stored, so the manager gets
            // null listeners; the set...Lis methods below only update the fields, not an existing
            // manager.
            applyCurrentMode();
        }
    }

    public void applyCurrentMode() {
        createManager(mode, keyboardType);
    }
    /*3.使用场景*/
    public void startFingerprint() {
        // Only check mode with fingerprint hardware available listens; the callback is created
        // once and reused on later starts.
        if (mode != 1) return;
        if (!FingerprintManager.getInstance().isFingerprintAvailable()) return;
        if (fingerprintCallback == null) {
            fingerprintCallback = new FingerprintManagerCompat.AuthenticationCallback() {

                @Override
                public void onAuthenticationError(int errMsgId, CharSequence errString) {//错误回调
                    super.onAuthenticationError(errMsgId, errString);
                    LogUtils.logWithTag("PasswordView", "onAuthenticationError");
                    // An error ends listening, so listening resumes only on the next start, e.g.
                    // the next focus gain.
                    FingerprintManager.getInstance().stopListening();
                }
                @Override
                public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {//认证成功
                    super.onAuthenticationSucceeded(result);
                    if (checkListener != null) {
                        // Fingerprint results reach the same listener as typed input, passing 5
                        // where the PG pin manager passes 1.
                        checkListener.onCheckSucceeded(5);
                    }
                    LogUtils.logWithTag("PasswordView", "onAuthenticationSucceeded");
                }
                @Override
                public void onAuthenticationFailed() {//识别失败
                    super.onAuthenticationFailed();
                    if (checkListener != null) {
                        checkListener.onCheckFailed(5);
                    }
                    LogUtils.logWithTag("PasswordView", "onAuthenticationFailed");
                }
            };
        }
        FingerprintManager.getInstance().startListening(context, fingerprintCallback);
    }

    public void stopFingerprint() {
        FingerprintManager.getInstance().stopListening();
    }

    /**
     * Each setup call stores its listener first, because createManager reads the fields when
     * wiring the new manager.
     */
    public void setupWithCheckPassword(int mode, int keyboardType, ICheckPassword action) {
        checkListener = action;//校验密码监听者
        createManager(mode, keyboardType);//创建管理者
    }

    public void setupWithSettingPassword(int mode, int keyboardType, ISettingPassword action) {
        settingListener = action;//设置密码监听者
        createManager(mode, keyboardType);
    }

    public void setupWithPinGuide(int mode, int keyboardType, IPGPinGuide action) {//ps步骤完成监听者
        guideListener = action;
        createManager(mode, keyboardType);
    }


    /**
     * Keyboard type 0 builds PinViewManager, 2 builds PatternViewManager, and any other value
     * builds PGPinViewManager. Each ViewStub can be inflated only once, so this can run at most
     * once per keyboard type on a given view.
     */
    private void createManager(int mode, int keyboardType) {
        this.mode = mode;
        this.keyboardType = keyboardType;
        if (keyboardType == 0) {
            ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.pin_pw);
            View view = viewStub.inflate();
            passwordManager = new PinViewManager(view, mode);
        } else if (keyboardType == 2) {
            ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.pattern_pw);
            View view = viewStub.inflate();
            passwordManager = new PatternViewManager(view, mode);
        } else {
            ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.pg_pin_pw);
            View view = viewStub.inflate();
            passwordManager = new PGPinViewManager(view, mode);
        }

        // Mode 2 casts the manager to PGPinViewManager, so guide mode needs a keyboard type other
        // than 0 or 2. Mode 1 gets the check listener and any other mode gets the setting
        // listener.
        if (mode == 1) {
            passwordManager.setCheckPasswordListener(checkListener);
        } else if (mode == 2) {
            ((PGPinViewManager) passwordManager).setPinGuide(guideListener);
        } else {
            passwordManager.setSettingPasswordListener(settingListener);
        }
    }

    public void setCheckPasswordLis(ICheckPassword listener) {
        checkListener = listener;
    }

    public void setSettingPasswordLis(ISettingPassword listener) {
        settingListener = listener;
    }

    public void setPGPinGuide(IPGPinGuide guideListener) {

        this.guideListener = guideListener;
    }

    public void setStartFingerOnFocusChanged(boolean isStart) {
        fingerOnFocus = isStart;
    }

    /**
     * There is no null check here, so a manager must already exist.
     */
    public void setPinInputLength(int length) {
        passwordManager.setInputCount(length);
    }

    public void resetInput() {
        if (passwordManager != null) {
            passwordManager.reset();
        }
    }

    public void showInput() {
        if (passwordManager != null) {
            passwordManager.showPinInput();
        }
    }


    /**
     * Drops the views, listeners, manager and context and releases the shared FingerprintManager;
     * afterwards resetInput, showInput and refreshNumbers do nothing because the manager is null.
     */
    public void release() {
        removeAllViews();
        checkListener = null;
        guideListener = null;
        settingListener = null;
        passwordManager = null;
        context = null;
        FingerprintManager.getInstance().release();
        fingerprintCallback = null;
    }

    /**
     * Only the PG pin manager has groups to regenerate; other managers are left alone.
     */
    public void refreshNumbers() {
        if (passwordManager != null) {
            if (passwordManager instanceof PGPinViewManager) {
                ((PGPinViewManager) passwordManager).refreshNumbers(false);
            }
        }
    }

    public int getKeyborad() {
        return keyboardType;
    }

    /**
     * Focus drives fingerprint listening only in check mode, with the fingerprint setting on in
     * AppLockConfig and fingerOnFocus true; gaining focus starts listening and losing focus stops
     * it.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mode != 1) return;
        if (!AppLockConfig.getFingerUnlockStatus()) return;//判断指纹的开关
        if (!fingerOnFocus) return;
        if (hasFocus) {//开启监听
            startFingerprint();
        } else {//释放监听
            stopFingerprint();
        }
    }
}
