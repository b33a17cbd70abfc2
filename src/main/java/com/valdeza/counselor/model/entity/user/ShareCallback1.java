/*
 * Supplies share content to ShareHelper and reports the result. getShareContent builds a web-page
 * share with a thumbnail, swaps in a text share for SINA, and flattens the text for GENERIC and
 * COPY. onShareComplete shows a toast for codes 200 and 202.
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

public class ShareCallback1 implements ShareHelper.ShareListener {
    private String mTitle;
    private String mContent;
    private String mTargetUrl;
    private int mImgResId;

    public ShareCallback1(String title, String content, String targetUrl, int imgResId) {
        mTitle = title;
        mContent = content;
        mTargetUrl = targetUrl;
        // The thumbnail resource is fixed here to the doctor app icon.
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
            // For SINA, the content becomes the title, the URL and a tag with the app name; for
            // example, title "T", URL "u" and app name "N" give "T u (分享自#N#)".
            content = new com.bilibili.socialize.share.core.shareparam.ShareParamText(mTitle, mContent);
            content.setContent(mTitle + " " + mTargetUrl + " (" + "分享自"
                    + "#" + ISATApplication.getInstance().getString(R.string.app_name) + "#)");
        }

        // This runs after the SINA branch, on whichever object content now holds; for these two
        // media the text is the content plus the URL, for example "C u".
        if (shareMedia == SocializeMedia.GENERIC || shareMedia == SocializeMedia.COPY) {
            content.setContent(mContent + " " + mTargetUrl);
        }
        return content;
    }

    @Override
    public void onShareComplete(ShareHelper shareHelper, int stCode) {
        // Any other status code shows nothing.
        if (stCode == 200) {
            Toast.makeText(ISATApplication.getInstance(), R.string.share_success, Toast.LENGTH_SHORT).show();
        } else if (stCode == 202) {
            Toast.makeText(ISATApplication.getInstance(), R.string.share_error, Toast.LENGTH_SHORT).show();
        }
    }
}
