/*
 * Stand-in for RxPermissions, RxJava 1 flavour (not served by any registry): answers with what the
 * system has granted the app.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import rx.Observable;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** Emits true once if every permission is granted, otherwise false. */
    public Observable<Boolean> request(String... permissions) {
        // Never asks the user, unlike RxPermissions; a permission not yet granted gives false.
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return Observable.just(granted);
    }
}
