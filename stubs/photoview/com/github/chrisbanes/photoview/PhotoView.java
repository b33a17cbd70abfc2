/* Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview, not served by any registry): an ImageView that reports taps on its photo. */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private OnPhotoTapListener mOnPhotoTapListener;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mOnPhotoTapListener = listener;
    }

    /**
     * A release over the drawn photo is reported with its place on the photo.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Unlike PhotoView, there is no zoom or pan: every touch is consumed and any release on
        // the photo counts as a tap.
        if (event.getAction() == MotionEvent.ACTION_UP && mOnPhotoTapListener != null && getDrawable() != null) {
            RectF photo = new RectF(getDrawable().getBounds());
            getImageMatrix().mapRect(photo);
            photo.offset(getPaddingLeft(), getPaddingTop());
            if (photo.contains(event.getX(), event.getY())) {
                mOnPhotoTapListener.onPhotoTap(this, (event.getX() - photo.left) / photo.width(),
                        (event.getY() - photo.top) / photo.height());
            }
        }
        return true;
    }
}
