/*
 * Runs the screen that sets the app's password. It first sends the user elsewhere when the app is
 * not authorized, lacks permissions or already has a password. Otherwise the user picks one of
 * three password types, enters the password in a PasswordView, then gives an email before anything
 * is saved. PasswordView calls onPasswordSet, which keeps the pending password and keyboard type
 * in fields that confirmEmail later stores. A bound remote service supplies the smart lock list,
 * and when requestCode is 1 the screen is only built once that service connects.
 */
package com.torronia.pgapplock.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pg.aidl.ISmartLockManager;
import com.pg.aidl.SmartLock;
import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.controller.AnalyticsManager;
import com.torronia.pgapplock.data.Global;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.data.config.RemoteConfig;
import com.torronia.pgapplock.network.PGNetManager;
import com.torronia.pgapplock.ui.activity.safe.FoundSmartLockActivity;
import com.torronia.pgapplock.ui.view.password.PasswordView;
import com.torronia.pgapplock.ui.view.password.listener.ISettingPassword;
import com.torronia.pgapplock.utils.AccountUtils;
import com.torronia.pgapplock.utils.LogUtils;
import com.torronia.pgapplock.utils.PermissionUtils;
import com.torronia.pgapplock.utils.StringUtils;
import com.torronia.pgapplock.utils.UIUtils;
import com.torronia.pgapplock.utils.thread.BackgroundThread;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class SetPasswordActivity extends BaseSecurityActivity implements View.OnClickListener, ISettingPassword {

    private RelativeLayout passwordLayout;
    private PasswordView passwordView;
    private TextView changePwdText;
    private ProgressBar progressStep1;
    private ProgressBar progressStep2;
    private TextView step2Index;
    private TextView step3Index;
    private View emailLayout;
    private EditText emailEditText;
    /**
     * Holds 0, 1 or 2, set from the tv_pin, tv_pg_pin and tv_pattern menu items in that order; the
     * default 2 matches the pattern item.
     */
    private int passwordType = 2; //当前设置的密码类型
    /**
     * Checked one by one in getMissingPermissions on API 23 and above; any one not granted
     * redirects to PermissionActivity.
     */
    private String[] requiredPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    private View menuView;
    private PopupWindow popupWindow;
    private TextView patternItem;
    private TextView pinItem;
    private TextView pgPinItem;
    private TextView line1Item;
    private TextView line2Item;

    /**
     * Kept across onNewIntent calls, because handleIntent only overwrites it when the intent
     * carries a request_code extra; 0 when none was ever given.
     */
    private int requestCode;
    private int keyboardType;
    /**
     * Pending values from onPasswordSet; they are only stored by confirmEmail once an email is
     * accepted, or at once in onPasswordSet if an email already exists.
     */
    private String password;
    private ISmartLockManager smartLockManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // launchIntent must be set before bindSmartLockService, which reads its pack_name extra to
        // pick the service package.
        launchIntent = getIntent();
        handleIntent(launchIntent);
        checkStartupPermissions();
        bindSmartLockService();
        loadRemoteConfig();
        // One-way switch: the exemption is set when the named package is installed and is never
        // cleared here.
        if (GCommons.isPackageInstalled("com.pg.smartlocker") && !AppLockConfig.getExemptAdvertisement()) {
            AppLockConfig.setExemptAdvertisement(true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        launchIntent = intent;
        handleIntent(intent);
        checkStartupPermissions();
    }

    /**
     * Three redirects, each of which finishes this activity: not authorized goes to
     * AuthorizeActivity, isWindowAlterClose() returning true goes to SuspendGuideActivity, and on
     * API 23 and above any missing permission goes to PermissionActivity. The checks run in that
     * order and stop at the first match.
     */
    private void checkStartupPermissions() {
        if (AppLockConfig.getAppAuthorize()) {
            if (PermissionUtils.isWindowAlterClose()) {
                startActivity(new Intent(this, SuspendGuideActivity.class));
                finish();
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                List<String> missingPermissions = getMissingPermissions();
                if (missingPermissions.size() > 0) {
                    startActivity(new Intent(this, PermissionActivity.class));
                    finish();
                    return;
                }
            }

        } else {
            Intent intent = new Intent(this, AuthorizeActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 获取丢失的权限
     *
     * @return 所有丢失的权限
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private List<String> getMissingPermissions() {
        // Returns the subset of requiredPermissions not yet granted; an empty list means all four
        // are granted.
        List<String> list = new ArrayList<>();
        for (String requiredPermission : requiredPermissions) {
            if (ContextCompat.checkSelfPermission(this, requiredPermission) != PackageManager.PERMISSION_GRANTED) {
                list.add(requiredPermission);
            }
        }
        return list;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Picks the screen for the incoming intent. For any requestCode except 1, an existing password
     * forwards this same intent to CheckPasswordActivity; without one, the setup layout is shown.
     * For requestCode 1 with an unsupported smart locker version, the choice is the same but uses
     * request 7. With a supported version nothing happens here, and onServiceConnected makes the
     * choice once the service connects.
     */
    private void handleIntent(Intent intent) {
        if (intent != null && intent.hasExtra("request_code")) {
            requestCode = intent.getIntExtra("request_code", 0);
        }
        if (requestCode != 1) {
            if (AppLockConfig.hasPassword()) {
                Uri uri = getSharedUri(intent);
                if (uri != null) {
                    // A shared stream is handed on as request_code 8 with the Uri under extra_uri,
                    // so the check screen receives the shared item.
                    intent.putExtra("request_code", 8);
                    intent.putExtra("extra_uri", uri);
                }
                intent.setClass(this, CheckPasswordActivity.class);
                startActivity(intent);
                finish();
            } else {
                setContentView(R.layout.activity_set_password);
                initViews();
            }
        } else {
            if (!Global.isSmartLockerVersionSupported()) {
                if (AppLockConfig.hasPassword()) {
                    CheckPasswordActivity.launchWithRequest(this, 7);
                    finish();
                } else {
                    setContentView(R.layout.activity_set_password);
                    initViews();
                }
            }
        }
    }

    /**
     * Returns the EXTRA_STREAM Uri only for an ACTION_SEND intent that has that extra; a null
     * intent, an empty action, no extras or any other action all give null.
     */
    private Uri getSharedUri(Intent intent) {
        String action = null;
        Bundle extras = null;
        if (intent != null) {
            extras = intent.getExtras();
            action = intent.getAction();
        }
        if (!TextUtils.isEmpty(action) && extras != null) {
            if (Intent.ACTION_SEND.equals(action) && extras.containsKey(Intent.EXTRA_STREAM)) {
                return ((Uri) extras.getParcelable(Intent.EXTRA_STREAM));
            }
        }
        return null;
    }

    /**
     * The latest intent from onCreate or onNewIntent, read later by bindSmartLockService,
     * confirmEmail and navigateAfterSetup.
     */
    Intent launchIntent;

    /**
     * 加载远程配置文件
     */
    private void loadRemoteConfig() {
        // Starts an update request and does not wait for it; nothing in this activity reads the
        // result.
        RemoteConfig config = new RemoteConfig();
        config.requestUpdate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the popup menu so it is not left showing over an activity that has left the
        // foreground.
        dismissPopupMenu();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (passwordView != null) {
            passwordView.release();
        }
        // Setting the field to null after unbinding makes sure the service is only unbound once.
        if (serviceConnection != null) {
            unbindService(serviceConnection);
            serviceConnection = null;
        }
    }

    private void initViews() {
        changePwdText = (TextView) findViewById(R.id.set_password_tv_changepwd);
        //密码
        passwordLayout = (RelativeLayout) findViewById(R.id.layout_pw);

        // Built in setting mode with the current passwordType, which is 2 on first entry, so the
        // pattern input shows first.
        passwordView = new PasswordView(this);
        passwordView.setupWithSettingPassword(0, passwordType, this);
        passwordLayout.addView(passwordView);

        progressStep1 = (ProgressBar) findViewById(R.id.pb_step1);
        progressStep2 = (ProgressBar) findViewById(R.id.pb_step2);
        step2Index = (TextView) findViewById(R.id.tv_index2);
        step3Index = (TextView) findViewById(R.id.tv_index3);
        //邮箱
        emailLayout = findViewById(R.id.layout_email);
        emailEditText = (EditText) findViewById(R.id.et_email);
        TextView confirmEmailTv = (TextView) findViewById(R.id.tv_confirm);
        updateStepIndicators(passwordType);
        // Must run before updateMenuItems, because the menu item views it toggles are only found
        // when the popup is built.
        initPopupWindow();
        updateMenuItems();
        setClickListeners(this, changePwdText, confirmEmailTv);
    }

    /**
     * All three types take the same branch: the step 3 index and the second bar are hidden. The
     * shared reset below clears both bars to 0 and greys both indices, so changing type puts the
     * indicators back to their starting state.
     */
    private void updateStepIndicators(int type) {
        switch (type) {
            case 0:
                step3Index.setVisibility(View.GONE);
                progressStep2.setVisibility(View.GONE);
                break;
            case 1:
                step3Index.setVisibility(View.GONE);
                progressStep2.setVisibility(View.GONE);
                break;
            case 2:
                step3Index.setVisibility(View.GONE);
                progressStep2.setVisibility(View.GONE);
                break;
        }
        progressStep1.setSecondaryProgress(0);
        progressStep2.setSecondaryProgress(0);
        step2Index.setBackgroundResource(R.drawable.shape_grey_bg);
        step2Index.setTextColor(Color.parseColor("#dddddd"));
        step3Index.setBackgroundResource(R.drawable.shape_grey_bg);
        step3Index.setTextColor(Color.parseColor("#dddddd"));

    }

    /**
     * Over 300 ms it animates the secondary progress from 0 to 100 on each visible bar. When the
     * animation ends it turns the matching step indices green. The first bar is only moved while
     * it is below 100, so a bar already full stays full. The second bar and step 3 only change
     * when animateStep2 is true.
     */
    private void animateProgressSteps(final boolean animateStep2) {
        ValueAnimator animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (progressStep1.getVisibility() == View.VISIBLE && progressStep1.getSecondaryProgress() < 100) {
                    progressStep1.setSecondaryProgress((int) animation.getAnimatedValue());
                }
                if (animateStep2 && progressStep2.getVisibility() == View.VISIBLE) {
                    progressStep2.setSecondaryProgress((int) animation.getAnimatedValue());
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (step2Index.getVisibility() == View.VISIBLE) {
                    step2Index.setBackgroundResource(R.drawable.shape_green_bg);
                    step2Index.setTextColor(Color.WHITE);
                }
                if (animateStep2 && step3Index.getVisibility() == View.VISIBLE) {
                    step3Index.setBackgroundResource(R.drawable.shape_green_bg);
                    step3Index.setTextColor(Color.WHITE);
                }
            }
        });
        animator.start();
    }

    @Override
    public void onClick(View v) {
        // The three type items set passwordType to 2, 0 and 1, then rebuild the input and close
        // the menu.
        switch (v.getId()) {
            case R.id.set_password_tv_changepwd:
                updateMenuItems();
                togglePopupMenu();
                break;
            case R.id.tv_next:
                passwordLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_pattern:
                passwordType = 2;
                switchPasswordType();
                dismissPopupMenu();
                break;
            case R.id.tv_pin:
                passwordType = 0;
                switchPasswordType();
                dismissPopupMenu();
                break;
            case R.id.tv_pg_pin:
                passwordType = 1;
                switchPasswordType();
                dismissPopupMenu();
                break;
            case R.id.tv_confirm:
                confirmEmail();
                break;
            default:
                break;
        }

    }

    /**
     * Hides the item for the current type and shows the other two, with one divider shown. For
     * example, with passwordType 0 the tv_pin item and line2 are hidden, while the pattern item,
     * tv_pg_pin and line1 are shown. Any value other than 2 or 0 takes the last branch.
     */
    private void updateMenuItems() {
        if (passwordType == 2) {
            patternItem.setVisibility(View.GONE);
            pinItem.setVisibility(View.VISIBLE);
            pgPinItem.setVisibility(View.VISIBLE);
            line1Item.setVisibility(View.GONE);
            line2Item.setVisibility(View.VISIBLE);
        } else if (passwordType == 0) {
            patternItem.setVisibility(View.VISIBLE);
            pinItem.setVisibility(View.GONE);
            pgPinItem.setVisibility(View.VISIBLE);
            line1Item.setVisibility(View.VISIBLE);
            line2Item.setVisibility(View.GONE);
        } else {
            patternItem.setVisibility(View.VISIBLE);
            pinItem.setVisibility(View.VISIBLE);
            pgPinItem.setVisibility(View.GONE);
            line1Item.setVisibility(View.GONE);
            line2Item.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the password input with a new PasswordView for the chosen type and hides the email
     * form. Switching type during the email step therefore returns the user to password entry, and
     * the pending password is replaced on the next onPasswordSet.
     */
    private void switchPasswordType() {
        passwordLayout.removeAllViews();
        passwordView = new PasswordView(this);
        passwordLayout.setVisibility(View.VISIBLE);
        passwordView.setSettingPasswordLis(this);
        passwordView.setupWithSettingPassword(0, passwordType, SetPasswordActivity.this);
        passwordLayout.addView(passwordView);
        updateStepIndicators(passwordType);
        emailLayout.setVisibility(View.GONE);
    }

    private void confirmEmail() {
        // An empty or badly formed email only shows a toast; nothing is saved and the screen stays
        // open.
        String emailStr = emailEditText.getText().toString().trim();
        if (TextUtils.isEmpty(emailStr)) {
            UIUtils.showToast(R.string.email_empty);
        } else if (!StringUtils.isValidEmail(emailStr)) {
            UIUtils.showToast(R.string.input_email_error);
        } else {
            // The email, password and keyboard type are written off the main thread, and nothing
            // waits for them; the navigation below starts at once.
            BackgroundThread.post(new Runnable() {
                @Override
                public void run() {
                    AppLockConfig.setPinEmail(emailStr);
                    AppLockConfig.setPassword(password);
                    AppLockConfig.setPasswordKeyboard(keyboardType);
                    logEmailAction("0"); // 邮箱确认成功
                }
            });

            // 发送欢迎邮件
            PGNetManager.getInstance().sendWelcomeMail(emailStr).subscribe(new Action1<String>() {
                @Override
                public void call(String s) {
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    LogUtils.logNormal("uploadWelcomeEmail error>>" + (throwable == null ? "" : throwable.getMessage()));
                }
            });

            Uri uri = getSharedUri(launchIntent);
            // Navigation order: requestCode 1 opens MainActivity with extra_request 2 and the
            // smart lock list, which is null if the service is not connected. Otherwise a shared
            // Uri opens MainActivity with extra_request 1 and the Uri. Otherwise
            // navigateAfterSetup decides.
            if (requestCode == 1) {
                ArrayList<SmartLock> smartLocks = (ArrayList<SmartLock>) getSmartLockList();
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                intent.putExtra("extra_request", 2);
                intent.putParcelableArrayListExtra("smart_lock_data", smartLocks);
                startActivity(intent);
            } else if (uri != null) {
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                intent.putExtra("extra_request", 1);
                intent.putExtra("extra_uri", uri);
                startActivity(intent);
            } else {
                navigateAfterSetup();
            }
            finish();
        }
    }

    private void initPopupMenuViews() {
        // Inflated without a parent, because the view is placed in a PopupWindow and not in the
        // activity layout.
        menuView = LayoutInflater.from(this).inflate(R.layout.popwindow_password_menu, null);
        patternItem = (TextView) menuView.findViewById(R.id.tv_pattern);
        pinItem = (TextView) menuView.findViewById(R.id.tv_pin);
        pgPinItem = (TextView) menuView.findViewById(R.id.tv_pg_pin);
        line1Item = (TextView) menuView.findViewById(R.id.tv_line1);
        line2Item = (TextView) menuView.findViewById(R.id.tv_line2);
        setClickListeners(this, patternItem, pinItem, pgPinItem);
    }

    /**
     * 初始化PopupWindow
     */
    private void initPopupWindow() {
        initPopupMenuViews();
        popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //点back键，收起窗口
        popupWindow.setFocusable(true);
        //点其他地方，收起窗口
        popupWindow.setOutsideTouchable(true);
        // A non-null background lets a back press or a touch outside close the window, together
        // with the two flags above, on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
    }

    /**
     * 显示或关闭弹出窗口
     */
    private void togglePopupMenu() {
        if (!popupWindow.isShowing()) {
            int[] position = new int[2];
            changePwdText.getLocationOnScreen(position);
            // Anchored to the top right and placed just below changePwdText. For example, a view
            // whose top is at screen y 200 with height 48 puts the popup's top at y 248.
            popupWindow.showAtLocation(changePwdText, Gravity.RIGHT | Gravity.TOP, 0, position[1] + changePwdText.getHeight());
        } else {
            popupWindow.dismiss();
        }
    }

    private void dismissPopupMenu() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onPasswordSet(int complexity, String password) {
        this.keyboardType = complexity;
        this.password = password;
        animateProgressSteps(true);
        logKeyboardType();
        if (TextUtils.isEmpty(AppLockConfig.getPinEmail())) {
            passwordLayout.setVisibility(View.GONE);
            emailLayout.setVisibility(View.VISIBLE);
            emailEditText.setText(AccountUtils.getGoogleAccountName(this));
            logEmailAction("1"); // 触发获取邮箱
        } else {
            AppLockConfig.setPassword(this.password);
            AppLockConfig.setPasswordKeyboard(this.keyboardType);
            GCommons.startActivityByClass(this, MainActivity.class);
            finish();
        }

    }

    private void logKeyboardType() {
        AnalyticsManager.getInstance().logEventWithParam("password", "set_keyboard", "" + keyboardType);
    }

    private void logEmailAction(String action) {
        AnalyticsManager.getInstance().logEventWithParam("set_email", "action", action);
    }

    /**
     * onServiceConnected finishes the requestCode 1 path that handleIntent leaves open. With a
     * password it opens CheckPasswordActivity with request 7 and the current smart lock list.
     * Without one it builds the setup layout. Other request codes only keep the binder.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            smartLockManager = ISmartLockManager.Stub.asInterface(service);

            if (requestCode == 1) {
                if (AppLockConfig.hasPassword()) {
                    ArrayList<SmartLock> list = (ArrayList<SmartLock>) getSmartLockList();
                    CheckPasswordActivity.launchWithSmartLocks(SetPasswordActivity.this, 7, list);
                    finish();
                } else {
                    setContentView(R.layout.activity_set_password);
                    initViews();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            smartLockManager = null;
        }
    };

    /**
     * Binds to the package named by pack_name only when that extra is present, non-empty and not
     * equal to the fixed fallback package. Otherwise, including an absent or empty extra, it binds
     * to the fallback package. The action string is the same either way. BIND_AUTO_CREATE starts
     * the service if it is not running.
     */
    private void bindSmartLockService() {
        Intent intent = new Intent();
        String packName = null;
        if (launchIntent != null && launchIntent.hasExtra("pack_name")) {
            packName = launchIntent.getStringExtra("pack_name");
        }
        if (!TextUtils.isEmpty(packName) && !"com.lockly.smartlock".equals(packName)) {
            intent.setAction("com.pg.aidl.smartlocker");
            intent.setPackage("com.pg.smartlocker");
        } else {
            intent.setAction("com.pg.aidl.smartlocker");
            intent.setPackage("com.lockly.smartlock");
        }
        int flag = BIND_AUTO_CREATE;
        bindService(intent, serviceConnection, flag);
    }


    /**
     * Opens FoundSmartLockActivity, passing the list and pack_name along, only when the service is
     * connected and returns at least one smart lock. A null or empty list, or no connection, opens
     * MainActivity.
     */
    private void navigateAfterSetup() {
        if (smartLockManager != null) {
            ArrayList<SmartLock> smartLocks = (ArrayList<SmartLock>) getSmartLockList();
            if (smartLocks != null && smartLocks.size() > 0) {
                String packName = null;
                if (launchIntent != null && launchIntent.hasExtra("pack_name")) {
                    packName = launchIntent.getStringExtra("pack_name");
                }
                Intent intent = new Intent(SetPasswordActivity.this, FoundSmartLockActivity.class);
                intent.putExtra("smart_lock_data", smartLocks);
                intent.putExtra("pack_name", packName);
                startActivity(intent);

            } else {
                GCommons.startActivityByClass(this, MainActivity.class);
            }
        } else {
            GCommons.startActivityByClass(this, MainActivity.class);
        }
    }

    /**
     * Returns null when the service is not connected or the remote call throws RemoteException;
     * callers treat null like an empty result.
     */
    private List<SmartLock> getSmartLockList() {
        List<SmartLock> smartLocks = null;
        try {
            if (smartLockManager != null) {
                smartLocks = smartLockManager.getSmartLocks();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return smartLocks;
    }

}
