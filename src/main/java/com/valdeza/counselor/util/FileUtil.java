/*
 * Wraps FileProvider so that an app file can be handed to other apps as a content URI.
 */
package com.valdeza.counselor.util;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Content URIs for the app's files, to hand to other apps (camera, crop, installer) through the
 * app's FileProvider (authority: package name + ".fileprovider").
 */
public class FileUtil {

    public static Uri getFileUri(Context context, File file) {
        // The authority must match this package's declared provider, and a file outside that
        // provider's configured paths makes getUriForFile throw IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
