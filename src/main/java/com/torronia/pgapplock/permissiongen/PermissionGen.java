/*
 * Runtime permission requests are built in a chain: with, then addRequestCode and permissions,
 * then request. The outcome reaches the activity in one of two ways. If every permission is
 * already held, request calls invokeAnnotatedMethod at once. Otherwise the system dialog opens,
 * and the activity must forward its own onRequestPermissionsResult to the static method here.
 * invokeAnnotatedMethod picks the annotation type from the success flag and calls every method on
 * the activity's class that carries it with the matching request code.
 */
package com.torronia.pgapplock.permissiongen;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.torronia.pgapplock.permissiongen.internal.ValidateUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests. The result goes to the activity's method annotated with
 * {@link PermissionSuccess} or {@link PermissionFail} for the same request code.
 */
public class PermissionGen {
    private Activity activity;
    private int requestCode;
    private String[] permissions;

    private PermissionGen(Activity activity) {
        this.activity = activity;
    }

    public static PermissionGen with(Activity activity) {
        return new PermissionGen(activity);
    }

    public PermissionGen addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionGen permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Asks only for the permissions not granted yet. When all are granted already, the success
     * method is called at once.
     */
    public void request() {
        // permissions must have been called before request. The loop reads that array.
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            // No system dialog opens in this case, so the result must be delivered here directly.
            invokeAnnotatedMethod(activity, requestCode, true);
        } else {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The request code passed here is the one given to requestPermissions, so it selects the
        // same annotated methods.
        invokeAnnotatedMethod(activity, requestCode, ValidateUtil.verifyGrants(grantResults));
    }

    private static void invokeAnnotatedMethod(Object target, int requestCode, boolean success) {
        // getDeclaredMethods lists only this class's own methods, so annotated methods in a
        // superclass are not found. For example, with success true and code 100, a method marked
        // PermissionSuccess with code 100 runs, while PermissionFail(100) and
        // PermissionSuccess(101) are skipped.
        for (Method method : target.getClass().getDeclaredMethods()) {
            int code;
            if (success && method.isAnnotationPresent(PermissionSuccess.class)) {
                code = method.getAnnotation(PermissionSuccess.class).requestCode();
            } else if (!success && method.isAnnotationPresent(PermissionFail.class)) {
                code = method.getAnnotation(PermissionFail.class).requestCode();
            } else {
                continue;
            }
            if (code != requestCode) {
                continue;
            }
            try {
                // setAccessible lets private annotated methods be called. invoke passes no
                // arguments, so the annotated methods must take none.
                method.setAccessible(true);
                method.invoke(target);
            } catch (Exception e) {
                // Whatever the annotated method throws arrives wrapped by reflection and is
                // rethrown unchecked.
                throw new RuntimeException(e);
            }
        }
    }
}
