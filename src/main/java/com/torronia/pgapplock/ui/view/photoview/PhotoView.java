/*
 * Shows a picture fitted and centred in the view and lets two fingers zoom it between fitted size
 * and three times that, and one finger pan it only while zoomed. Three matrices work together:
 * baseMatrix holds the fit, zoomMatrix holds the zoom and pan gestures applied on top of it, and
 * applyMatrix multiplies them into drawMatrix for the ImageView. Both gesture detectors update the
 * shared scale and zoomMatrix from onTouchEvent. resetMatrix rebuilds the fit and drops any zoom
 * whenever the drawable or the view size changes.
 */
package com.torronia.pgapplock.ui.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that fits its picture to the view and lets the user zoom it with two fingers (up
 * to three times) and move the zoomed picture with one. A single tap is a click.
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 3f;

    /**
     * The fit into the padded view area, rebuilt only by resetMatrix.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Zoom and pan in view coordinates; identity whenever scale is 1.
     */
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Total zoom over the fitted size, kept between 1 and MAX_SCALE.
     */
    private float scale = 1f;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the MATRIX scale type makes ImageView draw with the matrix passed to
        // setImageMatrix.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The factor is re-derived from the clamped target, so scale never overshoots: at
                // scale 2.5 with a factor of 1.5, target is min(3, 3.75) = 3 and the applied
                // factor is 3 / 2.5 = 1.2.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                factor = target / scale;
                scale = target;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Back at fitted size, the reset also drops any pan, so the picture returns
                // exactly to its centred fit.
                if (scale == 1f) {
                    zoomMatrix.reset();
                }
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Returning false leaves an unzoomed drag unhandled.
                if (scale <= 1f) {
                    return false;
                }
                // The scroll distance is the previous position minus the new one, so it is negated
                // to move the picture with the finger.
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed, a pager around the view must not take the drag.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
        }
        // Taking every event, ACTION_DOWN included, keeps both detectors fed for the whole
        // gesture.
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor may set a drawable before this class's fields exist.
        if (baseMatrix != null) {
            resetMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size needs a new fit, and any zoom is dropped with it.
        resetMatrix();
    }

    /**
     * Fits the picture into the view, centred, and drops any zoom.
     */
    private void resetMatrix() {
        scale = 1f;
        zoomMatrix.reset();
        baseMatrix.reset();
        Drawable drawable = getDrawable();
        // Before layout the size is 0, which leaves the fit at identity until onSizeChanged runs.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // A drawable without an intrinsic size reports -1 and is drawn unscaled.
        if (drawable != null && width > 0 && height > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(
                    new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        // The zoom is concatenated after the fit, so it acts in view coordinates, matching the
        // detector's focus point.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        setImageMatrix(drawMatrix);
    }
}
