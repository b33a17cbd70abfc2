package com.valdeza.counselor.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.f_2;
import com.bumptech.glide.g_2;
import com.bumptech.glide.l;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void display(Context context, ImageView view, Uri uri, boolean memoryCache) {
        // -1 for both sizes means no resize, because displayOptions only applies sizes greater
        // than zero.
        displayResized(context, view, uri, memoryCache, -1, -1);
    }

    @Override
    public void displayResized(Context context, ImageView view, Uri uri, boolean memoryCache, int w, int h) {
        // Animation is always on here, and the memoryCache flag is used as the diskCache argument.
        displayOptions(context, view, uri, true, memoryCache, false, w, h);
    }

    @Override
    public void displayCached(Context context, ImageView view, Uri uri, boolean animate, boolean memoryCache) {
        displayOptions(context, view, uri, animate, memoryCache, false, -1, -1);
    }

    @Override
    public void displayCachedResized(Context context, ImageView view, Uri uri, boolean animate, boolean memoryCache, int w, int h) {
        displayOptions(context, view, uri, animate, memoryCache, false, w, h);
    }

    /**
     * The override argument is false on every path in this class, so the step guarded by !override
     * always runs.
     */
    public void displayOptions(Context context, ImageView view, Uri uri, boolean animate, boolean diskCache, boolean override, int sizeW, int sizeH) {
        f_2<Uri> builder = l.b(context).a(uri);
        if (animate) {
            builder.d();
        }
        if (diskCache) {
            // Caching strategy ALL is set only when diskCache is true; otherwise the builder's
            // default stays in place.
            builder.a_10(com.bumptech.glide.r.i.b_2.ALL);
        }
        // Width and height are checked separately, so one can be set while the other keeps its
        // default.
        if (sizeW > 0) {
            builder.a_9(sizeW);
        }
        if (sizeH > 0) {
            builder.b_5(sizeH);
        }
        if (!override) {
            builder.c_5();
        }
        // The request starts only here, after all options are applied, so options must be set
        // before this call.
        builder.a(view);
    }

    @Override
    public void loadBitmap(final Context context, Uri uri, final int w, final int h, final DrawableCallback callback) {

        g_2<Uri> builder = l.b(context).a(uri);
        // Unlike displayOptions, sizes are applied without a positive check, so callers must pass
        // usable values.
        builder.a_10(com.bumptech.glide.r.i.b_2.ALL);
        builder.b_5(h);
        builder.a_9(w);
        builder.a(new com.bumptech.glide.u.j.g_2<com.bumptech.glide.r.j.e.b_2>() {
            @Override
            public void onResourceReady(com.bumptech.glide.r.j.e.b_2 resource,
                    com.bumptech.glide.u.i.c_2<? super com.bumptech.glide.r.j.e.b_2> glideAnimation) {
                // A null callback is allowed; the result is then dropped.
                if (callback != null) {
                    callback.onDrawableLoaded(resource);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (callback != null) {
                    // On failure the callback still fires, with the error drawable, which may be
                    // null if none is set.
                    callback.onDrawableLoaded(errorDrawable);
                }
            }
        });
    }
}
