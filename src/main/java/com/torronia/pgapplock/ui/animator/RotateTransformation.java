/*
 * Glide transformation that rotates any bitmap wider than it is tall by -90 degrees
 * (counter-clockwise) so it shows in portrait, and returns square or tall bitmaps unchanged.
 */
package com.torronia.pgapplock.ui.animator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Rotates landscape bitmaps into portrait.
 */
public class RotateTransformation extends BitmapTransformation {
    private float rotateDegrees = -90f;

    public RotateTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform.getWidth() > toTransform.getHeight()) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotateDegrees);
            // The matrix produces a new bitmap with width and height swapped, e.g. 1920x1080
            // becomes 1080x1920; outWidth and outHeight are not used.
            return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
        } else {
            return toTransform;
        }
    }

    @Override
    public String getId() {
        // With the default angle the id is "rotate-90.0", so cached results are keyed by the
        // angle.
        return "rotate" + rotateDegrees;
    }
}
