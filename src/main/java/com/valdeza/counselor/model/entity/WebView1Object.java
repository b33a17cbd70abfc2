/*
 * Bridges a web page to its hosting Activity: page script can call more() to close the Activity.
 * The two addSubordinate methods open a share dialog built from a pushed item. Each strips HTML,
 * line breaks and literal backslash-t pairs from the description and builds the share link from
 * the logged-in user id.
 */
package com.valdeza.counselor.model.entity;

import android.app.Activity;
import android.text.Html;
import android.webkit.JavascriptInterface;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.UserSession;
import com.valdeza.counselor.model.entity.im.Push1Item;
import com.valdeza.counselor.model.entity.im.PushItem;
import com.valdeza.counselor.ui.widget.dialog.ShareDialogType2;
import com.valdeza.counselor.util.ShareText;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class WebView1Object {
    Activity activity;
    Set<String> accounts = new HashSet<>();

    public WebView1Object(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void more(){
        // Only methods marked @JavascriptInterface can be called from page script, so the
        // addSubordinate methods are reachable only from Java.
        activity.finish();
    }

    public void addSubordinate(PushItem pushItem){
        // Html.fromHtml turns the description into plain text before the cleanup below.
        String  fullText = Html.fromHtml(pushItem.getPromoterRecruit().getDescription()).toString();
        //去掉文本中的\t和换行
        String des = Pattern.compile("\\\\t|\n").matcher(fullText).replaceAll("");
        ShareDialogType2 dialog = new ShareDialogType2(1,this.activity, pushItem.getPromoterRecruit().getTitle(), des, ShareText.getShareIcon(), ShareText.getSubordinateUrl(Long.valueOf(ISATApplication.getLoginUserId())),true);
        dialog.showAtBottom();
    }

    public void addSubordinate1(Push1Item pushItem){
        String  fullText = Html.fromHtml(pushItem.getPackages().getDescription()).toString();
        //去掉文本中的\t和换行
        String des = Pattern.compile("\\\\t|\n").matcher(fullText).replaceAll("");
        // Same flow as addSubordinate, but the dialog gets type 2, the package name as its title,
        // and a link built from the user id, the service company id and the package detail id.
        ShareDialogType2 dialog = new ShareDialogType2(2,this.activity, pushItem.getPackages().getName(), des, ShareText.getShareIcon(),
                ShareText.getHealthServiceUrl(Long.valueOf(ISATApplication.getLoginUserId()),pushItem.getPackages().getServiceCompanyId(), pushItem.getPackages().getPackDetailsId()),true);
        dialog.showAtBottom();
    }
}
