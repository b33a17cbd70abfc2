/*
 * GetRequestBuilder reads destDir and destFileName, both fixed at construction, to place the file,
 * and then calls these methods on the main thread. onStart and onProgress do nothing unless
 * overridden, while every subclass must supply onError and onSuccess.
 */
package com.valdeza.counselor.net.http;

import java.io.File;
import java.net.HttpURLConnection;

/**
 * Receives a download that is saved as destFileName in destDir: start, progress (0..1 of total
 * bytes), then the saved file or the error.
 */
public abstract class FileDownloadCallback {
    final String destDir;
    final String destFileName;

    public FileDownloadCallback(String destDir, String destFileName) {
        this.destDir = destDir;
        this.destFileName = destFileName;
    }

    public void onStart(HttpURLConnection connection, int id) {
    }

    public void onProgress(float progress, long total, int id) {
    }

    public abstract void onError(HttpURLConnection connection, Exception e, int id);

    public abstract void onSuccess(File file, int id);
}
