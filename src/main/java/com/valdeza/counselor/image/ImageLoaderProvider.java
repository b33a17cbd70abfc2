/*
 * Lazily creates one GlideImageLoader on the first getInstance call, checking null again inside a
 * class lock so that concurrent first callers build only one.
 */
package com.valdeza.counselor.image;

public class ImageLoaderProvider {

    private static ImageLoader instance;

    /**
     * Private constructor keeps the class static-only.
     */
    private ImageLoaderProvider() {
        // No instances.
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderProvider.class) {
                if (instance == null) {
                    instance = new GlideImageLoader();
                }
            }
        }
        return instance;
    }
}
