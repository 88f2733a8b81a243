/*
 * Checks permission results: returns true only when every value equals
 * PackageManager.PERMISSION_GRANTED, so an empty array also yields true.
 */
package com.torronia.pgapplock.permissiongen.internal;

import android.content.pm.PackageManager;

/**
 * 校验工具类
 */

public class ValidateUtil {

    //校验权限状态
    public static boolean verifyGrants(int... grants) {
        for (int grant : grants) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


}
