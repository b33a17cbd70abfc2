/*
 * Sets a click listener on a view through one shared static call.
 */
package com.valdeza.counselor.util.ui;

import android.view.View;

/**
 * View helpers shared by the list adapters and pages.
 */
public class ViewUtils {

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
