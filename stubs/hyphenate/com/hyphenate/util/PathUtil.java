/* Stand-in for the Hyphenate chat SDK (not served by any registry): the folders the SDK keeps its files in. */
package com.hyphenate.util;

import android.os.Environment;

import java.io.File;

public class PathUtil {
    private static final PathUtil instance = new PathUtil();

    private final File imagePath = new File(Environment.getExternalStorageDirectory(), "hyphenate/image");

    public static PathUtil getInstance() {
        return instance;
    }

    public File getImagePath() {
        return imagePath;
    }
}
