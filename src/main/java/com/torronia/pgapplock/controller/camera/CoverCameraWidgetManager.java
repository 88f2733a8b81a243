/*
 * Two entry points share state only through AppLockConfig. showCoverCamera saves the path of a
 * captured photo, and showIntruderAlert later reads that path, clears it and shows the photo. A
 * failed capture instead saves the package and time and opens CameraWarnActivity at once. The
 * singleton keeps only the application context, so it can outlive the screen that first asked for
 * it.
 */
package com.torronia.pgapplock.controller.camera;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torronia.pgapplock.common.GCommons;
import com.torronia.pgapplock.data.Global;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.network.PGNetManager;
import com.torronia.pgapplock.ui.activity.CameraWarnActivity;
import com.torronia.pgapplock.ui.activity.IntruderShowActivity;
import com.torronia.pgapplock.utils.PackageUtils;

import java.io.File;

import rx.functions.Action1;

/**
 * The intruder selfie of the lock cover: after too many wrong passwords it takes a front-camera
 * photo (on a phone that has one), named "<timeMillis>_<package>.jpg" in Global.intruderDir (as GCommons reads it), and after
 * the next right password it shows it and, with the intruder email on, mails it.
 */
public class CoverCameraWidgetManager {

    /**
     * Created lazily by getInstance; the synchronized method keeps two threads from making two
     * instances.
     */
    private static CoverCameraWidgetManager instance;
    private final Context context;

    private CoverCameraWidgetManager(Context context) {
        // Only the first caller's context is used, and it is narrowed to the application context
        // so this long-lived object never holds an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized CoverCameraWidgetManager getInstance(Context context) {
        if (instance == null) {
            instance = new CoverCameraWidgetManager(context);
        }
        return instance;
    }

    public void showCoverCamera(final String pkg) {
        if (!CameraManager.hasFrontCamera()) {
            return;
        }
        // Read once so the file name and the failure info carry the same value, e.g. time 1000 and
        // pkg "a.b" give "1000_a.b.jpg".
        final long time = System.currentTimeMillis();
        File photo = new File(Global.intruderDir, time + "_" + pkg + ".jpg");
        CameraManager.takeFrontPicture(photo, new CameraManager.ICaptureListener() {
            @Override
            public void onCaptured(File photo) {
                // Only the path is kept, so a second capture before showIntruderAlert runs
                // overwrites it and only the latest photo is shown.
                AppLockConfig.setIntruderPhotoPath(photo.getAbsolutePath());
            }

            @Override
            public void onCaptureFailed() {
                // Stored as a two-element string array: the package, then the time in decimal
                // milliseconds.
                AppLockConfig.setCameraWarnInfo(new String[]{pkg, String.valueOf(time)});
                CameraWarnActivity.launch(context);
            }
        });
    }

    public void showIntruderAlert() {
        String path = AppLockConfig.getIntruderPhotoPath();
        // An empty path means no photo is pending, and a deleted file is skipped too; in both
        // cases the stored path is left unchanged.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return;
        }
        // Cleared before anything is launched, so each photo is shown at most once even if a later
        // step throws.
        AppLockConfig.setIntruderPhotoPath("");
        Intent intent = new Intent(context, IntruderShowActivity.class);
        intent.putExtra("path", path);
        GCommons.startActivitySafely(context, intent);
        // Only type 0 sends the mail; any other value just shows the photo.
        if (AppLockConfig.getIntrudersEmailType() == 0) {
            // The app name is taken from the package part of the file name, as written by
            // showCoverCamera.
            String appName = PackageUtils.getAppLabel(context, GCommons.getSourcePackageName(path));
            // Both the result and any error are dropped, so a failed mail is silent and never
            // retried; giving an error action stops RxJava from raising an unhandled-error
            // exception.
            PGNetManager.getInstance().sendSelfieMail(path, appName, GCommons.getFileTimeText(path))
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String result) {
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                        }
                    });
        }
    }
}
