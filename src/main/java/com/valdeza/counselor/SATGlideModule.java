/*
 * Glide configuration module that chooses where the image disk cache lives: the external cache
 * when an SD card is mounted, otherwise the app's internal cache. registerComponents adds nothing,
 * so Glide keeps its default components.
 */
package com.valdeza.counselor;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.valdeza.counselor.util.DeviceUtils;

public class SATGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        if (DeviceUtils.isSdCardMounted()) {
            // Both branches cap the cache at 250 × 1024 × 1024 = 262,144,000 bytes.
            builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, 250 * 1024 * 1024));
        } else {
            builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 250 * 1024 * 1024));
        }
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
     
    }
}
