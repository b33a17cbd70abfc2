/*
 * Builds the app's folder paths once, when the class loads, from the external storage root. Each
 * path ends in "/" so a file name can be added directly. Nothing here creates the folders.
 */
package com.valdeza.counselor.config;

import android.os.Environment;

/**
 * The app's folders on external storage; each ends in "/".
 */
public class AppPaths {
    /**
     * Read when the class is initialised, so a change to the storage root afterwards is not picked
     * up.
     */
    public static final String rootDir = Environment.getExternalStorageDirectory().getPath() + "/counselor/";
    public static final String IMAGE_DIR = rootDir + "image/";
    public static final String CAMERA_PATH = rootDir + "camera/";
    public static final String DOWNLOAD_DIR = rootDir + "download/";
    public static final String patientDir = rootDir + "patient/";
    public static final String certDir = rootDir + "cert/";
    /**
     * Nested inside certDir, so the result is the root plus "cert/temp/".
     */
    public static final String certTempDir = certDir + "temp/";
}
