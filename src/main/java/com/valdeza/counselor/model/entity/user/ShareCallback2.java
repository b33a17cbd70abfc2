package com.valdeza.counselor.model.entity.user;

import android.widget.Toast;

import com.bilibili.socialize.share.core.f_2;
import com.bilibili.socialize.share.core.j.a_2;
import com.bilibili.socialize.share.core.j.c_2;
import com.bilibili.socialize.share.core.j.h;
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
        // The imgResId argument is ignored; the doctor app icon is always used.
        mImgResId = R.mipmap.app_icon_doctor;
    }

    @Override
    public void onShareStart(ShareHelper shareHelper) {
    }

    @Override
    public a_2 getShareContent(ShareHelper shareHelper, f_2 shareMedia) {
        // Starts from a web page with the icon; replaced below for Sina.
        h webPage = new h(mTitle, mContent, mTargetUrl);
        a_2 content = webPage;
        webPage.a(new c_2(mImgResId));

        // Sina gets a separate content object with title, link and the app name tag, without the
        // icon.
        if (shareMedia == f_2.SINA) {
            content = new com.bilibili.socialize.share.core.j.f_2(mTitle, mContent);
            content.a(mTitle + " " + mTargetUrl + " (" + "分享自"
                    + "#" + ISATApplication.getContext().getString(R.string.app_name) + "#)");
        }

        // Generic and copy share only the content text followed by the link.
        if (shareMedia == f_2.GENERIC || shareMedia == f_2.COPY) {
            content.a(mContent + " " + mTargetUrl);
        }
        return content;
    }

    @Override
    public void onShareComplete(ShareHelper shareHelper, int stCode) {
        // 200 shows success and 202 shows an error; other codes show nothing.
        if (stCode == 200) {
            Toast.makeText(ISATApplication.getContext(), R.string.share_success, Toast.LENGTH_SHORT).show();
        } else if (stCode == 202) {
            Toast.makeText(ISATApplication.getContext(), R.string.share_error, Toast.LENGTH_SHORT).show();
        }
    }
}
