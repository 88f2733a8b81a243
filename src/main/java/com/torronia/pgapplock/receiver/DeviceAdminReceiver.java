package com.torronia.pgapplock.receiver;

/**
 * The app's device administrator (policies in res/xml/device_admin.xml). While it is active the
 * app cannot be uninstalled; DeviceAdminManager requests and removes it.
 */
public class DeviceAdminReceiver extends android.app.admin.DeviceAdminReceiver {
}
