/*
 * Supplies share content and result handling to ShareHelper for one title, text, link and
 * thumbnail given at construction. getShareContent starts from a web-page share and then adjusts
 * it for the target platform. onShareComplete reports one error code with a toast.
 */
package com.valdeza.counselor.model.entity;

import android.widget.Toast;

import com.bilibili.socialize.share.core.SocializeMedia;
import com.bilibili.socialize.share.core.shareparam.BaseShareParam;
import com.bilibili.socialize.share.core.shareparam.ShareImage;
import com.bilibili.socialize.share.core.shareparam.ShareParamWebPage;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.util.ShareHelper;

public class ShareCallback implements ShareHelper.ShareListener {
    private String mTitle;
    private String mContent;
    private String mTargetUrl;
    private int mImgResId;

    public ShareCallback(String mTitle,String mContent,String mTargetUrl,int mImgResId){
        this.mTitle = mTitle;
        this.mContent = mContent;
        this.mTargetUrl = mTargetUrl;
        this.mImgResId = mImgResId;
    }

    @Override
    public BaseShareParam getShareContent(ShareHelper helper, SocializeMedia platform) {
        // The default for every platform is a web-page share with the image resource as its
        // thumbnail.
        BaseShareParam content = new ShareParamWebPage(mTitle, mContent, mTargetUrl);
        ((ShareParamWebPage)content).setThumb(new ShareImage(mImgResId));
        //针对新浪微博不同处理
        if (platform == SocializeMedia.SINA) {
            // For SINA the web-page object and its thumbnail are replaced by a plain text share.
            // Its text joins the title, the link and the app name as a hashtag.
            content = new com.bilibili.socialize.share.core.shareparam.ShareParamText(mTitle, mContent);
            content.setContent(mTitle + " " + mTargetUrl + " (分享自#" +
                    ISATApplication.getInstance().getString(R.string.app_name)+"#)");
        }
        //自定义真实分享出去的文字内容.
        if (platform == SocializeMedia.GENERIC ||
                platform == SocializeMedia.COPY) {
            // GENERIC and COPY keep the web-page object but replace its text with the body
            // followed by the link.
            content.setContent(mContent + " " + mTargetUrl);
        }
        return content;
    }

    @Override
    public void onShareComplete(ShareHelper helper, int errCode) {
        // Only code 202 produces a toast; every other code ends silently here.
        if (errCode == 202) {
            Toast.makeText(ISATApplication.getInstance(), R.string.share_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onShareStart(ShareHelper helper) {

    }
}
