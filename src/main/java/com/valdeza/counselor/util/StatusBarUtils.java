/*
 * Reads the status bar height from the platform's own dimension resource.
 */
package com.valdeza.counselor.util;

import android.content.Context;

/**
 * The system status bar's measures.
 */
public class StatusBarUtils {

    /** Height of the status bar in pixels, 0 when the system does not say. */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier gives 0 for an unknown name, which is why the result is checked.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
