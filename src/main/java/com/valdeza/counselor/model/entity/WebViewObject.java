/*
 * Exposes two calls to page script: more() closes the hosting Activity, and sharePrize() opens a
 * share dialog whose title, message, icon and link all come from ShareText.
 */
package com.valdeza.counselor.model.entity;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.valdeza.counselor.ui.widget.dialog.ShareDialog2;
import com.valdeza.counselor.util.ShareText;

public class WebViewObject {
    Activity activity;

    public WebViewObject(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void more(){
        activity.finish();
    }

    @JavascriptInterface
    public void sharePrize(){
        ShareDialog2 dialog = new ShareDialog2(this.activity, ShareText.getShareTitle(true), ShareText.getShareMessage(), ShareText.getShareIcon(), ShareText.getRegisterDoctorUrl(),false);
        dialog.showAtBottom();
    }
}
