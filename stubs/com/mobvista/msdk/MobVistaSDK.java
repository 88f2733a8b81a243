package com.mobvista.msdk;

import java.util.Map;

/**
 * Stand-in for Mobvista's MobVistaSDK (the Mobvista SDK is not served here): only preload, which
 * the native loader calls to fetch one more ad. The stand-in has no ad server, so it keeps nothing.
 */
public interface MobVistaSDK {

    void preload(Map<String, Object> properties);
}
