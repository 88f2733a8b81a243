/*
 * Compares the version code stored in AppLockConfig with the installed one, runs an upgrade hook
 * when it has risen and then stores the new value.
 */
package com.torronia.pgapplock.controller;

import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.utils.DeviceUtils;

public class VersionManager {

    private static VersionManager instance;

    public static VersionManager getInstance() {
        if (instance == null) {
            synchronized (VersionManager.class) {
                if (instance == null) {
                    instance = new VersionManager();
                }
            }
        }
        return instance;
    }

    private VersionManager() {}

    /**
     * A stored -1 (nothing recorded) stores the installed version without the hook; stored 5 with
     * installed 7 calls onVersionChanged(5, 7) and stores 7; a drop from 7 to 5 stores 5 with no
     * hook; an installed value of -1 changes nothing.
     */
    public void checkVersionUpdate() {
        int oldVersion = AppLockConfig.getVersionCode();
        int version = DeviceUtils.getVersionCode(PGApp.getAppContext());
        if (version == -1) {
            return;
        }

        if ((oldVersion != -1) && (version > oldVersion)) {
            onVersionChanged(oldVersion, version);
        }

        if (version != oldVersion) {
            AppLockConfig.setVersionCode(version);
        }

    }

    /**
     * Called only for an upgrade from a recorded version, before the new code is stored.
     */
    private void onVersionChanged(int oldV, int newV) {

    }
}
