/*
 * Reads device and app facts from Android system services: the telephony id, maker and model,
 * screen width, this app's package version and the external storage state. Failed lookups give
 * fallbacks instead of exceptions: an empty id, a null PackageInfo, and 0 or an empty string from
 * the version getters, which both go through getPackageInfo.
 */
package com.valdeza.counselor.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DeviceUtils {
    public static String getDeviceId(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Starts empty, so any exception from the telephony call leaves the empty string as the
        // result.
        String deviceId = "";
        try {
            deviceId = manager.getDeviceId();
        } catch (Exception e) {
        }
        return deviceId;
    }

    /** The phone's maker and model, e.g. "Google Pixel 3". */
    public static String getDeviceName(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * Width in raw pixels of the default display as its metrics report it, not in
     * density-independent units.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);

        return dm.widthPixels;
    }

    /**
     * Flags 0 asks for only the basic package fields, which include versionCode and versionName.
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return pi;
    }

    public static int getVersionCode(Context context) {
        PackageInfo pi = DeviceUtils.getPackageInfo(context);

        return pi != null ? pi.versionCode : 0;
    }

    public static String getVersionName(Context context) {
        PackageInfo pi = DeviceUtils.getPackageInfo(context);

        return pi != null ? pi.versionName : "";
    }

    /**
     * True only for MEDIA_MOUNTED; a read-only mount has a different state string and so reports
     * false.
     */
    public static boolean isSdCardMounted() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }
}
