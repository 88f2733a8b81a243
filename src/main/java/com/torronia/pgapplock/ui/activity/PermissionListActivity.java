/*
 * Lists the system settings the app needs on the current phone brand and sends the user to each
 * one. initByDevice picks a device type from DeviceUtils and shows the matching panel from the
 * shared layout; phones that match none of the four checks close at once. Each tap opens the
 * brand's settings page through PermissionUtils. It then shows either an overlay guide from
 * CoverGuideManager or, on EMUI, a PermissionGuideActivity. Some taps are recorded in
 * AppLockConfig, and each tap is logged as a "permission" event. onResume removes the overlay when
 * the user returns from settings.
 */
package com.torronia.pgapplock.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.controller.AnalyticsManager;
import com.torronia.pgapplock.controller.lock.CoverGuideManager;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.utils.DeviceUtils;
import com.torronia.pgapplock.utils.PermissionUtils;
import com.torronia.pgapplock.utils.UIUtils;

/**
 * @describe 系統權限引導
 */

public class PermissionListActivity extends BaseSecurityActivity implements View.OnClickListener {

    /**
     * Codes: 1 MIUI, 2 EMUI, 3 Samsung, 4 Vivo, and 0 for none of them; it is read only within
     * initByDevice.
     */
    private int deviceType;

    /**
     * Created lazily on the first tap in onClick and shared by all rows, so onResume may still
     * find it null.
     */
    private CoverGuideManager coverGuideManager;

    public static void start(Context context) {
        GCommons.startActivitySafely(context,new Intent(context,PermissionListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_list);
        initByDevice();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from a settings page resumes this activity. The overlay shown before leaving
        // is dismissed here so it does not cover the list.
        if(coverGuideManager != null && coverGuideManager.isShowing()){
            coverGuideManager.dismiss();
        }
    }

    private void initByDevice(){
        deviceType = 0;
        // Samsung is tested first, so a device that would also match a later check is treated as
        // Samsung; the order of the checks decides the panel when they overlap.
        if(DeviceUtils.isSamsung()){
            deviceType = 3;
        } else if (DeviceUtils.isMiui()) {
            deviceType = 1;
        } else if (DeviceUtils.isEmui()) {
            deviceType = 2;
        } else if (DeviceUtils.isVivo()){
            deviceType = 4;
        }
        switch (deviceType){
            case 1:
                setupMiuiLayout();
                break;

            case 2:
                setupEmuiLayout();
                break;

            case 3:
                setupSamsungLayout();
                break;

            case 4:
                setupVivoLayout();
                break;

            default:
                // Devices that match none of the four checks get no panel, so the activity
                // finishes. The back listener below is still attached, since the layout is already
                // set.
                finish();
                break;
        }
        findViewById(R.id.top_iv_back).setOnClickListener(this);
    }

    private void setupEmuiLayout(){
        View panel = findViewById(R.id.permission_list_layout_emui_root);

        View windowAlterLayout = findViewById(R.id.permission_list_layout_emui_window_alter);
        // The window row is hidden once the permission is granted, and this is checked only at
        // create. The trust row is always shown.
        windowAlterLayout.setVisibility(PermissionUtils.isWinAlterAllowed() ? View.GONE : View.VISIBLE);

        View trustAllowLayout = findViewById(R.id.permission_list_layout_emui_protect);

        TextView winAlterDescView = (TextView) findViewById(R.id.permission_list_tv_emui_window_alter_desc);
        TextView trustAllowDescView = (TextView) findViewById(R.id.permission_list_tv_emui_protect_desc);

        // Both descriptions take the app name as their format argument, so the texts read the same
        // across brands.
        winAlterDescView.setText(UIUtils.formatString(R.string.permission_window_alter_desc, UIUtils.getString(R.string.app_name)));
        trustAllowDescView.setText(UIUtils.formatString(R.string.permission_trust_desc, UIUtils.getString(R.string.app_name)));

        panel.setVisibility(View.VISIBLE);

        windowAlterLayout.setOnClickListener(this);
        trustAllowLayout.setOnClickListener(this);
    }

    private void setupMiuiLayout(){
        View panel = findViewById(R.id.permission_list_layout_miui_root);

        View windowAlterLayout = findViewById(R.id.permission_list_layout_miui_window_alter);
        windowAlterLayout.setVisibility(PermissionUtils.isWinAlterAllowed() ? View.GONE : View.VISIBLE);

        View trustAllowLayout = findViewById(R.id.permission_list_layout_miui_trust_allow);

        TextView winAlterDescView = (TextView) findViewById(R.id.permission_list_tv_miui_window_alter_desc);
        TextView trustAllowDescView = (TextView) findViewById(R.id.permission_list_tv_miui_trust_allow_desc);

        winAlterDescView.setText(UIUtils.formatString(R.string.permission_window_alter_desc, UIUtils.getString(R.string.app_name)));
        trustAllowDescView.setText(UIUtils.formatString(R.string.permission_trust_desc, UIUtils.getString(R.string.app_name)));

        panel.setVisibility(View.VISIBLE);

        windowAlterLayout.setOnClickListener(this);
        trustAllowLayout.setOnClickListener(this);
    }

    private void setupSamsungLayout(){
        View panel = findViewById(R.id.permission_list_layout_samsung_root);

        View windowAlterLayout = findViewById(R.id.permission_list_layout_samsung_window_alter);
        windowAlterLayout.setVisibility(PermissionUtils.isWinAlterAllowed() ? View.GONE : View.VISIBLE);

        // On Samsung the second row opens battery settings, though its description reuses the
        // trust text below.
        View trustAllowLayout = findViewById(R.id.permission_list_layout_samsung_battery_auto);

        TextView winAlterDescView = (TextView) findViewById(R.id.permission_list_tv_samsung_window_alter_desc);
        TextView trustAllowDescView = (TextView) findViewById(R.id.permission_list_tv_samsung_trust_allow_desc);

        winAlterDescView.setText(UIUtils.formatString(R.string.permission_window_alter_desc, UIUtils.getString(R.string.app_name)));
        trustAllowDescView.setText(UIUtils.formatString(R.string.permission_trust_desc, UIUtils.getString(R.string.app_name)));

        panel.setVisibility(View.VISIBLE);

        windowAlterLayout.setOnClickListener(this);
        trustAllowLayout.setOnClickListener(this);
    }

    private void setupVivoLayout(){
        View panel = findViewById(R.id.permission_list_layout_vivo_root);

        // Vivo has a single row, and unlike the other panels it is not hidden when the window
        // permission is already granted.
        View windowAlterLayout = findViewById(R.id.permission_list_layout_vivo_window_alter);

        TextView winAlterDescView = (TextView) findViewById(R.id.permission_list_tv_vivo_window_alter_desc);

        winAlterDescView.setText(UIUtils.formatString(R.string.permission_window_alter_desc, UIUtils.getString(R.string.app_name)));

        panel.setVisibility(View.VISIBLE);

        windowAlterLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Built on the first tap, including a tap on back, so every later case can call show
        // without a null check.
        if (coverGuideManager == null){
            coverGuideManager = new CoverGuideManager(PermissionListActivity.this);
        }
        switch (v.getId()){
            case R.id.top_iv_back:
                finish();
                break;

            case R.id.permission_list_layout_emui_window_alter:
                PermissionUtils.toEmuiWindowAlertSettingPage();
                // On EMUI the guide opens as PermissionGuideActivity with the application context
                // and default type 0, arriving after its 500 ms delay. Other devices get the
                // overlay with type 0.
                if (DeviceUtils.isEmui()) {
                    PermissionGuideActivity.start(PGApp.getContext());
                } else {
                    coverGuideManager.show(0);
                }
                // The third event value marks the row: "1" for the window permission on every
                // brand, "2" for MIUI trust, "3" for EMUI protect and "4" for Samsung battery.
                AnalyticsManager.getInstance().logEventWithParam("permission", "other", "1");
                break;

            case R.id.permission_list_layout_emui_protect:
                PermissionUtils.toEmuiProtectPage();
                if (DeviceUtils.isEmui()) {
                    PermissionGuideActivity.start(PGApp.getContext());
                } else {
                    coverGuideManager.show(0);
                }
                // The flag is set on the tap itself, before it is known whether the user changed
                // the setting.
                AppLockConfig.setEmuiTrustAllowOpen(true);
                AnalyticsManager.getInstance().logEventWithParam("permission", "other", "3");
                break;

            case R.id.permission_list_layout_miui_window_alter:
                PermissionUtils.toMiuiWindowAlertSettingPage();
                // The overlay type passed to CoverGuideManager.show depends on the row: 1 for MIUI
                // window, 3 for Samsung window, 2 for Samsung battery, and 0 for the rest.
                coverGuideManager.show(1);
                AnalyticsManager.getInstance().logEventWithParam("permission", "other", "1");
                break;

            case R.id.permission_list_layout_miui_trust_allow:
                PermissionUtils.toMiuiTrustAllowPage();
                coverGuideManager.show(0);
                AppLockConfig.setMiuiTrustAllowOpen(true);
                AnalyticsManager.getInstance().logEventWithParam("permission", "other", "2");
                break;

            case R.id.permission_list_layout_samsung_window_alter:
                PermissionUtils.toAMWindowAlterSetting(this);
                coverGuideManager.show(3);
                AnalyticsManager.getInstance().logEventWithParam("permission", "other", "1");
                break;

            case R.id.permission_list_layout_samsung_battery_auto:
                // The Samsung tap is recorded before the settings page is opened.
                AppLockConfig.setSamsungBatteryAutoClick(true);
                PermissionUtils.toSamsungBatterySetting();
                coverGuideManager.show(2);
                AnalyticsManager.getInstance().logEventWithParam("permission", "other", "4");
                break;

            case R.id.permission_list_layout_vivo_window_alter:
                PermissionUtils.toVivoWindowAlterSetting(this);
                coverGuideManager.show(0);
                // Tapping the Vivo row sets the stored show flag to false.
                AppLockConfig.setShowVivoWinAlter(false);
                AnalyticsManager.getInstance().logEventWithParam("permission", "other", "1");
                break;
        }
    }
}
