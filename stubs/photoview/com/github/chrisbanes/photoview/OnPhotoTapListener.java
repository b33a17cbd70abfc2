/* Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview, not served by any registry): told where on the photo a tap landed. */
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    /**
     * x and y are fractions (0 to 1) of the photo's width and height.
     */
    void onPhotoTap(ImageView view, float x, float y);
}
