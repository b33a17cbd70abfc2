package com.valdeza.counselor.model.entity.user;

import android.widget.Toast;

import com.bilibili.socialize.share.core.f_2;
import com.bilibili.socialize.share.core.j.a_2;
import com.bilibili.socialize.share.core.j.c_2;
import com.bilibili.socialize.share.core.j.h;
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
        // The imgResId argument is ignored; the image is always the doctor app icon.
        mImgResId = R.mipmap.app_icon_doctor;
    }

    @Override
    public void onShareStart(ShareHelper shareHelper) {
    }

    @Override
    public a_2 getShareContent(ShareHelper shareHelper, f_2 shareMedia) {
        // A web page is the default content, with the icon attached for all media except the
        // branches below.
        h webPage = new h(mTitle, mContent, mTargetUrl);
        a_2 content = webPage;
        webPage.a(new c_2(mImgResId));

        // For Sina a different content type replaces the web page, so the icon attached above is
        // not used; the text carries title, link and app name tag.
        if (shareMedia == f_2.SINA) {
            content = new com.bilibili.socialize.share.core.j.f_2(mTitle, mContent);
            content.a(mTitle + " " + mTargetUrl + " (" + "分享自"
                    + "#" + ISATApplication.getContext().getString(R.string.app_name) + "#)");
        }

        // Generic and copy targets get plain text of content plus link, set on whichever content
        // object is current.
        if (shareMedia == f_2.GENERIC || shareMedia == f_2.COPY) {
            content.a(mContent + " " + mTargetUrl);
        }
        return content;
    }

    @Override
    public void onShareComplete(ShareHelper shareHelper, int stCode) {
        // Only codes 200 and 202 show a toast; any other code is silent.
        if (stCode == 200) {
            Toast.makeText(ISATApplication.getContext(), R.string.share_success, Toast.LENGTH_SHORT).show();
        } else if (stCode == 202) {
            Toast.makeText(ISATApplication.getContext(), R.string.share_error, Toast.LENGTH_SHORT).show();
        }
    }
}
