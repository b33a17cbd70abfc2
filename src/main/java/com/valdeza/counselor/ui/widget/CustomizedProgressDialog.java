/*
 * Sets up the platform progress dialog with an endless spinner and a fixed message, and stops a
 * tap outside from dismissing it; callers only show and dismiss it.
 */
package com.valdeza.counselor.ui.widget;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The app's "please wait" spinner dialog.
 */
public class CustomizedProgressDialog extends ProgressDialog {

    public CustomizedProgressDialog(Activity activity) {
        super(activity);
        setIndeterminate(true);
        setCanceledOnTouchOutside(false);
        setMessage("请稍候…");
    }
}
