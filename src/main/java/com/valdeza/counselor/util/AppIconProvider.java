/*
 * Returns one fixed mipmap resource id for the app icon.
 */
package com.valdeza.counselor.util;

import com.valdeza.counselor.R;

public class AppIconProvider {
    public static int getIcon() {
        return R.mipmap.app_icon_doctor;
    }
}
