/*
 * Reports location as enabled when either the network provider or the GPS provider is on, querying
 * both on every call.
 */
package com.torronia.pgapplock.utils;

import android.content.Context;
import android.location.LocationManager;

public class LocationUtils {

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isNetwork = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean isGPS = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return isNetwork || isGPS;
    }

}
