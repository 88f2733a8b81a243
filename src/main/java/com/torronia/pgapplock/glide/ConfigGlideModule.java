/*
 * Glide module that prefers ARGB_8888 decoding, sizes the memory cache from the app's memory
 * class, and uses a 100 MB internal disk cache. It registers no components.
 */
package com.torronia.pgapplock.glide;

import android.app.ActivityManager;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;

public class ConfigGlideModule implements GlideModule {

    int DEFAULT_DISK_CACHE_SIZE = 1024 * 1024 * 100; // 100 MB

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
        int memoryCacheSize = 0;
        try {
            int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
            // One eighth of the memory class in MB, capped at 6. A memory class of 64 gives 8,
            // which is capped to 6 MB; a class of 32 gives 4 MB.
            memoryClass = Math.min(6, memoryClass / 8);
            memoryCacheSize = 1024 * 1024 * memoryClass;
        } catch (Exception e) {
            // Falls back to 6 MB when the memory class cannot be read.
            memoryCacheSize = 1024 * 1024 * 6;
            e.printStackTrace();
        }
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, DEFAULT_DISK_CACHE_SIZE));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }

}
