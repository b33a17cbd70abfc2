/*
 * Each execute call runs one download on a new thread. It opens the connection, reports the start
 * and checks the status. It then streams the body to destDir/destFileName in 8 KB chunks, posting
 * progress after each chunk, and finally reports the file. Any exception at any step becomes a
 * single onError. All callbacks go through one Handler on the main looper, so they arrive in the
 * order the thread posted them. url must be set through url() before execute.
 */
package com.valdeza.counselor.net.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A GET request whose body is saved to a file by a {@link FileDownloadCallback}. The transfer runs
 * on a background thread; the callback is called on the main thread.
 */
public class GetRequestBuilder extends RequestBuilder {

    public GetRequestBuilder build() {
        return this;
    }

    public void execute(final FileDownloadCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        // Every callback from this builder receives id 0.
        final int id = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // A final copy is needed because connection is reassigned, and the anonymous
                    // Runnable can only capture effectively final locals.
                    final HttpURLConnection started = connection;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onStart(started, id);
                        }
                    });
                    // Any status outside 2xx fails before a file is created, e.g. 404 / 100 = 4.
                    if (connection.getResponseCode() / 100 != 2) {
                        throw new java.io.IOException("HTTP " + connection.getResponseCode());
                    }
                    // getContentLength is -1 when the server sends no length; progress then stays
                    // at 0.
                    final long total = connection.getContentLength();
                    File dir = new File(callback.destDir);
                    // The result of mkdirs is not checked; if the directory is missing, the
                    // FileOutputStream below throws and onError fires.
                    dir.mkdirs();
                    final File file = new File(dir, callback.destFileName);
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    long sum = 0;
                    int n;
                    try {
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            sum += n;
                            // Example: with total 16384, the first 8192-byte chunk gives progress
                            // 0.5.
                            final float progress = total > 0 ? sum * 1.0f / total : 0f;
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onProgress(progress, total, id);
                                }
                            });
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    // Posted only after both streams are closed, so the file is complete when
                    // onSuccess reads it.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(file, id);
                        }
                    });
                } catch (final Exception e) {
                    // connection is still null if the URL was malformed or openConnection threw.
                    final HttpURLConnection failed = connection;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(failed, e, id);
                        }
                    });
                } finally {
                    // The disconnect runs on the worker thread, so onStart and onError may receive
                    // a connection that is already disconnected by the time they run.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
