/*
 * Builds per-platform share content for ShareHelper and toasts the outcome. It starts from a
 * web-page share with a thumbnail, replaces it with a text share for SINA, and for GENERIC and
 * COPY overwrites the text with the content and the link. Codes 200 and 202 each show a toast.
 */
package com.valdeza.counselor.model.entity.user;

import android.widget.Toast;

import com.bilibili.socialize.share.core.SocializeMedia;
import com.bilibili.socialize.share.core.shareparam.BaseShareParam;
import com.bilibili.socialize.share.core.shareparam.ShareImage;
import com.bilibili.socialize.share.core.shareparam.ShareParamWebPage;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.util.ShareHelper;

public class ShareCallback2 implements ShareHelper.ShareListener {
    private String mTitle;
    private String mContent;
    private String mTargetUrl;
    private int mImgResId;

    public ShareCallback2(String title, String content, String targetUrl, int imgResId) {
        mTitle = title;
        mContent = content;
        mTargetUrl = targetUrl;
        // The thumbnail always comes from this fixed doctor app icon resource.
        mImgResId = R.mipmap.app_icon_doctor;
    }

    @Override
    public void onShareStart(ShareHelper shareHelper) {
    }

    @Override
    public BaseShareParam getShareContent(ShareHelper shareHelper, SocializeMedia shareMedia) {
        ShareParamWebPage webPage = new ShareParamWebPage(mTitle, mContent, mTargetUrl);
        BaseShareParam content = webPage;
        webPage.setThumb(new ShareImage(mImgResId));

        if (shareMedia == SocializeMedia.SINA) {
            // For SINA, the text is title, space, URL, then the app name between # marks; with
            // title "T", URL "u" and app name "N" it reads "T u (分享自#N#)".
            content = new com.bilibili.socialize.share.core.shareparam.ShareParamText(mTitle, mContent);
            content.setContent(mTitle + " " + mTargetUrl + " (" + "分享自"
                    + "#" + ISATApplication.getInstance().getString(R.string.app_name) + "#)");
        }

        // Checked after the SINA branch; for GENERIC or COPY the text becomes the content, a space
        // and the URL, for example "C u".
        if (shareMedia == SocializeMedia.GENERIC || shareMedia == SocializeMedia.COPY) {
            content.setContent(mContent + " " + mTargetUrl);
        }
        return content;
    }

    @Override
    public void onShareComplete(ShareHelper shareHelper, int stCode) {
        // Codes other than 200 and 202 produce no toast.
        if (stCode == 200) {
            Toast.makeText(ISATApplication.getInstance(), R.string.share_success, Toast.LENGTH_SHORT).show();
        } else if (stCode == 202) {
            Toast.makeText(ISATApplication.getInstance(), R.string.share_error, Toast.LENGTH_SHORT).show();
        }
    }
}
