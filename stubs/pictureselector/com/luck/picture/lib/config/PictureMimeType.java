/* Stand-in for PictureSelector 2.x (not served by any registry): media types and path checks. */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    /** The type of still images. */
    public static int ofImage() {
        return 1;
    }

    public static boolean isHttp(String path) {
        return path != null && path.startsWith("http");
    }
}
