/*
 * Either overload shows a Toast.LENGTH_SHORT message; the int overload looks up the text by
 * resource id.
 */
package com.valdeza.lib.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 短时 toast 提示
 */
public class ToastUtil {

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
