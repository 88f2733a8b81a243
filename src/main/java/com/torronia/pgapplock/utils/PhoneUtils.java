/*
 * Static device queries: whether Wi-Fi is connected or connecting, and the device model name.
 */
package com.torronia.pgapplock.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.torronia.pgapplock.ui.PGApp;

public final class PhoneUtils {

    /**
     * Do not instantiate this class. Do not need instantiate.
     */
    private PhoneUtils() {
        // Throwing here also blocks instantiation through reflection, which the private modifier
        // alone would allow.
        throw new Error("Do not need instantiate!");
    }


    public static boolean isNetworkConnected() {
        ConnectivityManager connMgr = (ConnectivityManager)PGApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the Wi-Fi network is checked, so a mobile-data connection returns false. A
        // CONNECTING state already counts as connected.
        NetworkInfo.State wifiState = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        if (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING) {
            return true;
        }
        return false;
    }

    /**
     * 获取手机名字
     */
    public static String getModel() {
        // Falls back to a fixed label if reading MODEL throws.
        try {
            return android.os.Build.MODEL;
        } catch (Exception e) {
            return "未知";
        }
    }


}
