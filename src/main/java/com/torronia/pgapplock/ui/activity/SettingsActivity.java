/*
 * Settings screen with a switch for locking newly installed apps and a vendor-specific permission
 * row. initViews loads the stored new-app setting into the switch, wires the clicks, and makes at
 * most one of the MIUI, EMUI or Samsung rows visible. onClick toggles the setting, or opens
 * PermissionListActivity from any of the vendor rows.
 */
package com.torronia.pgapplock.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.utils.DeviceUtils;
import com.torronia.pgapplock.utils.PermissionUtils;

public class SettingsActivity extends BaseSecurityActivity implements View.OnClickListener {

    // ***** 界面元素相关 ***************************************
    private ImageView lockSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initViews();
    }

    // **** ui 初始化 *************************************************************
    private void initViews() {
        View lockNewAppLayout = findViewById(R.id.lay_lock_new_app);
        View emui = findViewById(R.id.setting_layout_os_emui);
        View miui = findViewById(R.id.setting_layout_os_miui);
        View samsung = findViewById(R.id.setting_layout_os_samsung);

        ImageView backButton = (ImageView) findViewById(R.id.top_iv_back);
        lockSwitch = (ImageView) findViewById(R.id.iv_lock_new_app);

        boolean hasLockNewApp = AppLockConfig.isLockNewApp();

        lockSwitch.setSelected(hasLockNewApp);

        setClickListeners(this, new View[] {
                backButton, lockNewAppLayout, emui, miui ,samsung
        });

        // MIUI is checked first, then EMUI, then Samsung. The Samsung row shows on Android M and
        // later, or on earlier versions when checkSamsungBatteryMode is true.
        if(DeviceUtils.isMiui()) {
            miui.setVisibility(View.VISIBLE);
        } else if(DeviceUtils.isEmui()) {
            emui.setVisibility(View.VISIBLE);
        }else if (DeviceUtils.isSamsung()){
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M || PermissionUtils.checkSamsungBatteryMode()) {
                samsung.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.top_iv_back:
                finish();
                break;

            case R.id.lay_lock_new_app:
                toggleNewAppLock();
                break;

            case R.id.setting_layout_os_emui:
                PermissionListActivity.start(this);
                break;
            case R.id.setting_layout_os_miui:
                PermissionListActivity.start(this);
                break;
            case R.id.setting_layout_os_samsung:
                PermissionListActivity.start(this);
                break;

            default:
                break;
        }

    }

    /**
     * Both lines read the old stored value, so the switch and the stored setting each become its
     * negation; for example, a stored true gives an unselected switch and stores false.
     */
    private void toggleNewAppLock() {

        lockSwitch.setSelected(!AppLockConfig.isLockNewApp());
        AppLockConfig.setLockNewApp(!AppLockConfig.isLockNewApp());

    }
}
