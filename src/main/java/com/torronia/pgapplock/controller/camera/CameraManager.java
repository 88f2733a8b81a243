package com.torronia.pgapplock.controller.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The front camera: whether there is one, whether it can be opened, and taking a picture with it.
 */
public class CameraManager {

    public interface ICaptureListener {
        void onCaptured(File photo);

        void onCaptureFailed();
    }

    /**
     * The id of the first front-facing camera, or -1 when there is none.
     */
    private static int getFrontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return id;
            }
        }
        return -1;
    }

    public static boolean hasFrontCamera() {
        return getFrontCameraId() >= 0;
    }

    /**
     * True when the front camera can be opened now (another app may hold it, or the permission may be off).
     */
    public static boolean isCameraAvailable() {
        try {
            Camera camera = Camera.open(getFrontCameraId());
            camera.release();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Takes a picture with the front camera, without a visible preview, and writes the JPEG to the file.
     */
    public static void takeFrontPicture(final File photo, final ICaptureListener listener) {
        final Camera camera;
        try {
            camera = Camera.open(getFrontCameraId());
            camera.setPreviewTexture(new SurfaceTexture(0));
            camera.startPreview();
        } catch (Exception e) {
            listener.onCaptureFailed();
            return;
        }
        try {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera c) {
                    camera.release();
                    try (FileOutputStream out = new FileOutputStream(photo)) {
                        out.write(data);
                    } catch (Exception e) {
                        listener.onCaptureFailed();
                        return;
                    }
                    listener.onCaptured(photo);
                }
            });
        } catch (Exception e) {
            camera.release();
            listener.onCaptureFailed();
        }
    }
}
