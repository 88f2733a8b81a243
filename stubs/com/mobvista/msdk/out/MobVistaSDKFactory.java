package com.mobvista.msdk.out;

import com.mobvista.msdk.MobVistaSDK;

import java.util.Map;

/**
 * Stand-in for Mobvista's MobVistaSDKFactory (SDK not served here): the shared SDK instance.
 */
public class MobVistaSDKFactory {

    private static final MobVistaSDK SDK = new MobVistaSDK() {
        @Override
        public void preload(Map<String, Object> properties) {
        }
    };

    public static MobVistaSDK getMobVistaSDK() {
        return SDK;
    }
}
