/*
 * Abstraction over image loading: the display overloads put an image from a Uri into an ImageView,
 * with optional animate flag and size, and loadBitmap hands the loaded Drawable to a callback.
 * ImageLoaderProvider supplies the implementation.
 */
package com.valdeza.counselor.image;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/**
 * 抽象图片加载
 */
public interface ImageLoader {

    void display(Context context, ImageView imageView, Uri uri, boolean memoryCache);

    void display(Context context, ImageView imageView, Uri uri, boolean memoryCache,
                 int width, int height);

    void display(Context context, ImageView imageView, Uri uri, boolean animate,
                       boolean memoryCache);

    void display(Context context, ImageView imageView, Uri uri, boolean animate,
                 boolean memoryCache, int width, int height);

    /**
     * GlideImageLoader uses shareImageSize as the placeholder resource and centerCorp as the error
     * resource.
     */
    void loadBitmap(Context mContext, Uri parse, int shareImageSize, int centerCorp, DrawableCallback callback);
}
