/*
 * Gets app settings two ways. fetchRemoteConfig loads Firebase Remote Config with bundled defaults
 * and a one-hour cache, activates the fetched values on success and reports through
 * IRemoteConfigCallBack. fetchRemoteConfigOverHttp sends device, version, token, locale, channel
 * and country to a server and reports success only for a "cod" of 200. Both share a single
 * instance built by the holder class.
 */
package com.torronia.pgapplock.controller;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.torronia.pgapplock.R;
import com.torronia.pgapplock.controller.language.LanguageManager;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.network.HttpUtils;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.utils.DeviceUtils;
import com.torronia.pgapplock.utils.PackageUtils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigManager {

    private RemoteConfigManager() {

    }

    public static RemoteConfigManager getInstance() {
        return Instance.INSTANCE;
    }

    /**
     * 通过FirebaseRemoteConfig获取远程配置参数
     *
     * @param callBack 配置回调
     */
    public void fetchRemoteConfig(final IRemoteConfigCallBack callBack) {
        // 初始化FirebaseRemoteConfig实例
        FirebaseApp.initializeApp(PGApp.getAppContext());
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // 设置FirebaseRemoteConfigSetting
        FirebaseRemoteConfigSettings remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        // Developer mode is turned off here, so the check below sees false and the expiration
        // stays 3600 seconds.
        remoteConfig.setConfigSettings(remoteConfigSettings);

        // 设置远程配置默认参数
        remoteConfig.setDefaults(R.xml.remote_config_defaults);

        // 从远程服务拉取配置参数
        long cacheExpiration = 3600; // 1 hour in seconds
        // 开发者模式，设置过期时间为0
        if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }
        // 异步回调
        remoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    // Fetched values are activated before the callback so it reads the new values;
                    // callBack may be null and is then skipped.
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // 完成获取配置，判断是否成功获取远程配置参数
                        if (task.isSuccessful()) {
                            // 激活远程配置
                            remoteConfig.activateFetched();
                            // 回调配置成功
                            if (callBack != null) {
                                callBack.onSuccess(remoteConfig);
                            }
                        } else {
                            // 回调配置失败
                            if (callBack != null) {
                                callBack.onFailure();
                            }
                        }
                    }
                });
    }

    /**
     * 通过网络请求上报设备信息
     *
     * @param callBack 请求回调
     */
    public void fetchRemoteConfigOverHttp(HttpCallBack callBack) {
        String lang = LanguageManager.getLocaleTag();
        String channel = PackageUtils.getUmengChannel(PGApp.getAppContext());
        String country = LanguageManager.getCountry(PGApp.getAppContext());
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceid", AppLockConfig.getDeviceUuid());
        params.put("ver", String.valueOf(DeviceUtils.getVersionCode(PGApp.getAppContext())));
        params.put("token", AppLockConfig.getFcmToken());
        params.put("locale", lang);
        params.put("chnl", channel);
        params.put("ctry", country);
        params.put("app", "APL");
        try {
            // The endpoint can be overridden with the "pgapplock.server.fcm" system property.
            String result = HttpUtils.request(System.getProperty("pgapplock.server.fcm", "http://api.example:8080/app/api/fcmrepo?"), params);
            JSONObject responseJson = new JSONObject(result);
            // A missing "cod" throws JSONException and ends in onFailure; any code other than 200
            // also fails.
            int code = responseJson.getInt("cod");
            if (code == 200) {
                callBack.onSuccess();
            } else {
                callBack.onFailure();
            }
        } catch (IOException e) {
            e.printStackTrace();
            callBack.onFailure();
        } catch (JSONException e) {
            e.printStackTrace();
            callBack.onFailure();
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onFailure();
        }
    }

    /**
     * Firebase远程配置回调
     */
    public interface IRemoteConfigCallBack {
        /**
         * 配置成功
         *
         * @param remoteConfig 配置参数
         */
        void onSuccess(FirebaseRemoteConfig remoteConfig);

        /**
         * 配置失败
         */
        void onFailure();
    }

    /**
     * HTTP请求回调
     */
    public interface HttpCallBack {
        /**
         * 请求成功
         */
        void onSuccess();

        /**
         * 请求失败
         */
        void onFailure();
    }

    private static class Instance {
        private static final RemoteConfigManager INSTANCE = new RemoteConfigManager();
    }
}
