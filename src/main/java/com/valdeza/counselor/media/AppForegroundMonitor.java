/*
 * Tracks whether the app is in the foreground from activity pause and resume events. It is a
 * single instance that must be registered as lifecycle callbacks to receive them. A resume marks
 * the app foreground at once. A pause only schedules a check 500 ms later, so moving from one
 * activity to the next, where the next one resumes within that window, never reports the app as
 * gone to the background.
 */
package com.valdeza.counselor.media;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

public class AppForegroundMonitor implements Application.ActivityLifecycleCallbacks {

    private static String TAG = AppForegroundMonitor.class.getSimpleName();
    private static AppForegroundMonitor instance = new AppForegroundMonitor();

    /**
     * Starts as not foreground and paused, so isForeground() is false until the first activity
     * resumes.
     */
    private boolean foreground = false, paused = true;
    private Handler handler;
    private Runnable backgroundCheck;

    private AppForegroundMonitor() {
        handler = new Handler();
    }

    public static AppForegroundMonitor getInstance() {
        return instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        if (backgroundCheck != null) handler.removeCallbacks(backgroundCheck);
        // Only one pending check is kept: any earlier one is removed first, and the new Runnable
        // is stored so that onActivityResumed can cancel it.
        handler.postDelayed(backgroundCheck = new Runnable() {
            @Override
            public void run() {
                // Still paused after the delay means no activity resumed in between, so the app is
                // treated as backgrounded.
                if (foreground && paused) {
                    foreground = false;
                    Log.i(TAG, "went background");
                } else Log.i(TAG, "still foreground");
            }
        }, 500);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        foreground = true;
        if (backgroundCheck != null) handler.removeCallbacks(backgroundCheck);
    }


    public boolean isForeground(){
        return foreground;
    }


}
