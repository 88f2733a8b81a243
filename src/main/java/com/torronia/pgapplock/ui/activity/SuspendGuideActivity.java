/*
 * Guide screen that sends the user to grant the floating window permission and then moves on. The
 * activate button opens a vendor or standard overlay settings page and starts a DetectionTask,
 * whose check moves on once the overlay permission is no longer reported closed. navigateNext goes
 * to PermissionActivity when a required runtime permission is missing and otherwise to
 * SetPasswordActivity, finishing this screen in both cases.
 */
package com.torronia.pgapplock.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.controller.DetectionTask;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.utils.DeviceUtils;
import com.torronia.pgapplock.utils.FloatWindowUtil;
import com.torronia.pgapplock.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮窗授权的引导页
 */

public class SuspendGuideActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Runtime permissions checked before password setup; any one that is missing routes the user
     * to PermissionActivity instead.
     */
    private String[] requiredPermissions = new String[] {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suspend_guide);
        ((ImageView)findViewById(R.id.open_permission_layout_activate)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.open_permission_layout_activate:
                activate();
                break;
        }
    }
    /**
     * Huawei, Xiaomi, MIUI-based systems and anything below Android M go to a vendor settings
     * page, with (byte) 2 for Huawei and (byte) 1 (MIUI) for the rest. Others use the standard overlay
     * permission screen for this package.
     */
    private void activate(){
        if(DeviceUtils.isHuawei() || DeviceUtils.isXiaomi() || DeviceUtils.isMiui()
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            FloatWindowUtil.openSettingsForRom(this, DeviceUtils.isHuawei() ? (byte) 2 : (byte) 1);
        }else{
            // Standard overlay settings page for this package, opened through startActivitySafely.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            GCommons.startActivitySafely(this, intent);
        }
        // The isCompleted callback is handed to DetectionTask.poll. It returns true, after
        // starting the next screen, as soon as isWindowAlterClose reports false, and returns false
        // otherwise. On Xiaomi or MIUI each check also records that the overlay guide was shown.
        new DetectionTask(new DetectionTask.ITask() {
            @Override
            public boolean isCompleted() {
                if(DeviceUtils.isXiaomi() || DeviceUtils.isMiui()){
                    AppLockConfig.setOverlayGuideShown(true);
                }
                if(!PermissionUtils.isWindowAlterClose()){
                    navigateNext();
                    return true;
                }else{
                    return false;
                }
            }
        }).poll();
    }

    private void navigateNext(){
        // On M and later the activity asks for permissions if some are missing. With all of
        // them granted it goes to password setup. Below M it goes straight to password setup.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            //申请剩余权限
            List<String> permissions = getMissingPermissions();
            if(permissions.size() > 0){
                startActivity(new Intent(SuspendGuideActivity.this, PermissionActivity.class));
                finish();
            }else{
                startActivity(new Intent(SuspendGuideActivity.this, SetPasswordActivity.class));
                finish();
            }
        }else{
            startActivity(new Intent(SuspendGuideActivity.this, SetPasswordActivity.class));
            finish();
        }
    }


    /**
     * Keeps the array order, and an empty list means all three permissions are granted. Only
     * called on M and later, where runtime checks apply.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private List<String> getMissingPermissions() {
        List<String> missingPermissions = new ArrayList<String>();
        for(String permission : requiredPermissions) {
            if(ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }
        return missingPermissions;
    }
}
