/*
 * Each share call first tells the listener that a share is starting, then asks it for content for
 * the chosen medium, and hands both to the global BiliShare instance. Success, cancel and error
 * all end in the same onShareComplete and can be told apart only by the status code.
 */
package com.valdeza.counselor.util;

import android.app.Activity;

import com.bilibili.socialize.share.core.BiliShare;
import com.bilibili.socialize.share.core.SocializeListeners;
import com.bilibili.socialize.share.core.SocializeMedia;
import com.bilibili.socialize.share.core.error.BiliShareStatusCode;
import com.bilibili.socialize.share.core.shareparam.BaseShareParam;

/**
 * Shares to one platform at a time through BiliShare, asking the listener for the content of
 * each share and telling it when a share starts and how it ended (the share status code).
 */
public class ShareHelper {

    private final Activity activity;
    private final ShareListener listener;

    private ShareHelper(Activity activity, ShareListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public static ShareHelper create(Activity activity, ShareListener listener) {
        return new ShareHelper(activity, listener);
    }

    public void share(SocializeMedia media) {
        listener.onShareStart(this);
        // Content is requested on every call, so one helper can share different content to
        // different media.
        BiliShare.global().share(activity, media, listener.getShareContent(this, media),
                new SocializeListeners.ShareListener() {
                    @Override
                    public void onSuccess(SocializeMedia type, int code) {
                        listener.onShareComplete(ShareHelper.this, code);
                    }

                    @Override
                    public void onCancel(SocializeMedia type) {
                        // A cancel brings no code, so the library's cancel code is supplied in its
                        // place.
                        listener.onShareComplete(ShareHelper.this, BiliShareStatusCode.ST_CODE_ERROR_CANCEL);
                    }

                    @Override
                    public void onError(SocializeMedia type, int code, Throwable error) {
                        // The Throwable is dropped, and only the code reaches the listener.
                        listener.onShareComplete(ShareHelper.this, code);
                    }
                });
    }

    public interface ShareListener {
        void onShareStart(ShareHelper helper);

        BaseShareParam getShareContent(ShareHelper helper, SocializeMedia media);

        void onShareComplete(ShareHelper helper, int code);
    }
}
