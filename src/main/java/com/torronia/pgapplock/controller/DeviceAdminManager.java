/*
 * Singleton around DevicePolicyManager for the app's DeviceAdminReceiver component: it asks the
 * user to grant admin rights, reports whether they are active, and removes them. After opening the
 * system admin screen it shows DeviceFpEmptyActivity when the Settings app is among the locked
 * apps.
 */
package com.torronia.pgapplock.controller;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.data.dao.AppLockerDao;
import com.torronia.pgapplock.receiver.DeviceAdminReceiver;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.ui.activity.DeviceFpEmptyActivity;
import com.torronia.pgapplock.utils.UIUtils;
import com.torronia.pgapplock.utils.thread.BackgroundThread;

public class DeviceAdminManager {
    private DevicePolicyManager devicePolicyManager;
    private ComponentName adminComponent;

    /**
     * If lookup fails, the fields stay null; removeAdmin and isAdminActive check for that.
     */
    private DeviceAdminManager() {
        try {
            devicePolicyManager = (DevicePolicyManager) PGApp.getAppContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
            adminComponent = new ComponentName(PGApp.getAppContext(), DeviceAdminReceiver.class);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static DeviceAdminManager getInstance(){
        return Instance.INSTANCE;
    }

    public void removeAdmin(){
        if (devicePolicyManager!=null) {
            devicePolicyManager.removeActiveAdmin(adminComponent);
        }
    }

    /**
     * Does nothing for a null or finishing activity. The 200 ms delay makes the placeholder start
     * after the admin screen, and only when "com.android.settings" is recorded in AppLockerDao.
     */
    public void requestAdmin(final Activity activity){
        if (activity == null || activity.isFinishing()) {
            return;
        }
       try{
           Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
           intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
           intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, UIUtils.getString(R.string.deviceadmin_desc));
           activity.startActivityForResult(intent, 0);
           BackgroundThread.postDelayed(new Runnable() {
               @Override
               public void run() {
                   if (AppLockerDao.getInstance().exists("com.android.settings")){
                       DeviceFpEmptyActivity.start(activity);
                   }
               }
           },200L);

       }catch (Exception e){
           e.printStackTrace();
       }
    }

    /**
     * False whenever the policy service was unavailable.
     */
    public boolean isAdminActive(){
        if (devicePolicyManager!=null){
            return devicePolicyManager.isAdminActive(adminComponent);
        }
        return false;
    }

    private static class Instance{
        private static final DeviceAdminManager INSTANCE = new DeviceAdminManager();
    }
}
