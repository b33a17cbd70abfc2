/*
 * Glide-backed ImageLoader: the four display overloads all funnel into displayOptions, while
 * loadBitmap delivers its result through a DrawableCallback instead of an ImageView. None of the
 * display overloads passes override as true, so dontTransform is applied on every one of those
 * paths. The width and height values are used as placeholder and error resource ids, and the -1
 * passed by the shorter overloads skips both.
 */
package com.valdeza.counselor.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void display(Context context, ImageView view, Uri uri, boolean memoryCache) {
        // Passes -1 for width and height so that displayOptions sets neither a placeholder nor an
        // error drawable.
        display(context, view, uri, memoryCache, -1, -1);
    }

    @Override
    public void display(Context context, ImageView view, Uri uri, boolean memoryCache, int w, int h) {
        // Animation is forced on here, and memoryCache lands in displayOptions' diskCache flag.
        displayOptions(context, view, uri, true, memoryCache, false, w, h);
    }

    @Override
    public void display(Context context, ImageView view, Uri uri, boolean animate, boolean memoryCache) {
        displayOptions(context, view, uri, animate, memoryCache, false, -1, -1);
    }

    @Override
    public void display(Context context, ImageView view, Uri uri, boolean animate, boolean memoryCache, int w, int h) {
        displayOptions(context, view, uri, animate, memoryCache, false, w, h);
    }

    /**
     * Builds one Glide request: diskCache true caches with DiskCacheStrategy.ALL, a positive sizeW
     * becomes the placeholder resource, a positive sizeH becomes the error resource, and override
     * false turns off transformations. For example, sizeW 0 and sizeH -1 set neither drawable.
     */
    public void displayOptions(Context context, ImageView view, Uri uri, boolean animate, boolean diskCache, boolean override, int sizeW, int sizeH) {
        DrawableTypeRequest<Uri> builder = Glide.with(context).load(uri);
        if (animate) {
            builder.crossFade();
        }
        if (diskCache) {
            builder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        }
        if (sizeW > 0) {
            builder.placeholder(sizeW);
        }
        if (sizeH > 0) {
            builder.error(sizeH);
        }
        if (!override) {
            builder.dontTransform();
        }
        // Starting the load into the view has to come last, after every option has been applied to
        // the builder.
        builder.into(view);
    }

    @Override
    public void loadBitmap(final Context context, Uri uri, final int w, final int h, final DrawableCallback callback) {

        // Unlike displayOptions, these values are applied without a > 0 check: h becomes the error
        // resource and w the placeholder resource.
        DrawableRequestBuilder<Uri> builder = Glide.with(context).load(uri);
        builder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        builder.error(h);
        builder.placeholder(w);
        builder.into(new com.bumptech.glide.request.target.SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
            @Override
            public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                    com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
                // The callback may be null, in which case the loaded drawable is simply dropped.
                if (callback != null) {
                    callback.onDrawableLoaded(resource);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // Failure reports the error drawable through the same callback, so receivers have
                // to inspect it themselves; ShareImageLoader treats null as failure.
                if (callback != null) {
                    callback.onDrawableLoaded(errorDrawable);
                }
            }
        });
    }
}
