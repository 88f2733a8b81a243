/*
 * Glide transformation that paints a loaded image into a new ARGB_8888 bitmap whose corners are
 * rounded by the R.dimen.img_radius size. When the constructor gets a positive width and height,
 * the source is first scaled and centre-cropped to that size with ThumbnailUtils; otherwise the
 * source size is kept. The outWidth and outHeight that Glide passes are not used, and getId folds
 * radius and size into the cache key so different settings are cached apart.
 */
package com.torronia.pgapplock.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ThumbnailUtils;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.torronia.pgapplock.R;
import com.torronia.pgapplock.ui.PGApp;

public class RoundTransformation extends BitmapTransformation {
    /**
     * Static, so every constructor call overwrites the radius shared by all instances; it is read
     * as a whole pixel offset.
     */
    private static float radius;
    private int width;
    private int height;
    private boolean useThumbnail = false;

    /**
     * The thumbnail path is taken only when both sizes are above zero; (200, 0) keeps the source
     * size.
     */
    public RoundTransformation(Context context,int width,int height) {
        super(context);
        radius = (float) PGApp.getAppContext().getResources().getDimensionPixelOffset(R.dimen.img_radius);
        this.width = width;
        this.height = height;
        if (this.width>0&&this.height>0){
            this.useThumbnail = true;
        }
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (useThumbnail){
            return roundThumbnail(pool,toTransform);
        }else {
            return roundCorners(pool,toTransform);
        }
    }

    /**
     * A pooled bitmap of the source size is reused when Glide has one, else a new one is made. The
     * CLAMP shader draws the source inside a rounded rectangle covering the whole bitmap, so only
     * the corners are left unpainted. Any Throwable, including running out of memory, is printed
     * and null is returned.
     */
    private Bitmap roundCorners(BitmapPool pool, Bitmap toTransform) {
        if (toTransform == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            bitmap = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            BitmapShader shader = new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, toTransform.getWidth(), toTransform.getHeight());
            canvas.drawRoundRect(rectF, radius, radius, paint);
            return bitmap;
        }catch (Throwable e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * extractThumbnail scales and centre-crops to the requested size: a 400x300 source with
     * 100x100 becomes the middle square, scaled down, before the corners are rounded.
     */
    private Bitmap roundThumbnail(BitmapPool pool, Bitmap toTransform){
        if (toTransform == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            bitmap = pool.get(this.width, this.height, Bitmap.Config.ARGB_8888);
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
            }
            Bitmap bitmapSrc =ThumbnailUtils.extractThumbnail(toTransform,width,height);

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            BitmapShader shader = new BitmapShader(bitmapSrc, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, width, height);
            canvas.drawRoundRect(rectF, radius, radius, paint);
            return bitmap;
        }catch (Throwable e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The cache key holds the class name, rounded radius, width and height.
     */
    @Override
    public String getId() {
        // A radius of 12.0 with 100x100 yields the class name followed by "12_100x100"; instances
        // built with zero sizes end in "0x0".
        return getClass().getName() + Math.round(radius) + "_" + width + "x" + height;
    }
}
