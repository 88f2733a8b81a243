/*
 * Glide decoder that turns a string source into the drawable returned by BitmapUtils.getAppIcon;
 * the requested width and height are not used. The resource it returns reports its size from the
 * converted bitmap when the drawable is a BitmapDrawable and as 1 otherwise. Recycling that
 * resource does nothing.
 */
package com.torronia.pgapplock.glide;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.drawable.DrawableResource;
import com.bumptech.glide.util.Util;
import com.torronia.pgapplock.utils.BitmapUtils;

import java.io.IOException;

public class AppIconDecoder implements ResourceDecoder<String,Drawable> {

    @Override
    public Resource<Drawable> decode(String source, int width, int height) throws IOException {
        final Drawable drawable = BitmapUtils.getAppIcon(source);
        return new DrawableResource<Drawable>(drawable) {
            @Override
            public int getSize() {
                if(drawable instanceof BitmapDrawable){
                    return Util.getBitmapByteSize(BitmapUtils.drawableToBitmap(drawable));
                }else{
                    // Drawables that are not bitmaps count as a single byte toward Glide's cache
                    // size.
                    return 1;
                }
            }

            @Override
            public void recycle() {

            }
        };
    }

    @Override
    public String getId() {
        // Fixed string returned from getId() for every instance.
        return "AppIconDecoder";
    }
}
