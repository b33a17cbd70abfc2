/*
 * Keeps one delayed finish of the activity posted on the main thread. onActivity and onResume
 * replace it with a fresh five-minute delay, while onPause and shutdown remove it without posting
 * again. Construction already starts the countdown.
 */
package com.valdeza.counselor.ui.widget.scanner.decode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scanning screen after five minutes without a scan, so the camera is not left on.
 */
public class InactivityTimer {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    /**
     * Bound to the main looper, so the finish runs on the UI thread whatever thread calls
     * onActivity.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher;

    public InactivityTimer(final Activity activity) {
        finisher = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
        onActivity();
    }

    /** Something happened: the five minutes start again. */
    public void onActivity() {
        // Removing first keeps a single pending finish, so repeated calls restart the delay rather
        // than stack it.
        handler.removeCallbacks(finisher);
        handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
    }

    public void onPause() {
        handler.removeCallbacks(finisher);
    }

    public void onResume() {
        onActivity();
    }

    public void shutdown() {
        handler.removeCallbacks(finisher);
    }
}
