/*
 * Single callback receiving a loaded Drawable; on failure GlideImageLoader passes its error
 * drawable instead.
 */
package com.valdeza.counselor.image;

import android.graphics.drawable.Drawable;

/**
 * 图片获取回调
 */

public interface DrawableCallback {

    void onDrawableLoaded(Drawable resource);
}
