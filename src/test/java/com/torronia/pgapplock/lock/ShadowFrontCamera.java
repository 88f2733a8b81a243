package com.torronia.pgapplock.lock;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * The camera hardware's part in a run. Robolectric's ShadowCamera opens any camera and hands
 * takePicture an empty picture; this one hands the JPEG callback a picture (JPEG below) and, while
 * busy is set, refuses to open, as a camera that another app holds or the permission blocks.
 */
@Implements(Camera.class)
public class ShadowFrontCamera extends ShadowCamera {

    /** The picture the camera takes: a JPEG's start and end markers around a little data. */
    static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 16, 'J', 'F', 'I', 'F', 0,
            (byte) 0xFF, (byte) 0xD9};

    /** Not reset between tests by Robolectric: a test that sets it clears it. */
    static boolean busy;

    @RealObject
    private Camera camera;

    @Implementation
    protected static Camera open(int cameraId) {
        if (busy) {
            throw new RuntimeException("Fail to connect to camera service");
        }
        return ShadowCamera.open(cameraId);
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (jpeg != null) {
            jpeg.onPictureTaken(JPEG.clone(), camera);
        }
    }
}
