package com.valdeza.counselor.model.entity;

import android.widget.Toast;

import com.bilibili.socialize.share.core.f_2;
import com.bilibili.socialize.share.core.j.a_2;
import com.bilibili.socialize.share.core.j.c_2;
import com.bilibili.socialize.share.core.j.h;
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
    public a_2 getShareContent(ShareHelper helper, f_2 platform) {
        a_2 content = new h(mTitle, mContent, mTargetUrl);
        ((h)content).a(new c_2(mImgResId));
        //针对新浪微博不同处理
        if (platform == f_2.SINA) {
            content = new com.bilibili.socialize.share.core.j.f_2(mTitle, mContent);
            content.a(mTitle + " " + mTargetUrl + " (分享自#" +
                    ISATApplication.getInstance().getString(R.string.app_name)+"#)");
        }
        //自定义真实分享出去的文字内容.
        if (platform == f_2.GENERIC ||
                platform == f_2.COPY) {
            content.a(mContent + " " + mTargetUrl);
        }
        return content;
    }

    @Override
    public void onShareComplete(ShareHelper helper, int errCode) {
        // Only error code 202 shows a toast; other codes are silent.
        if (errCode == 202) {
            Toast.makeText(ISATApplication.getInstance(), R.string.share_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onShareStart(ShareHelper helper) {

    }
}
