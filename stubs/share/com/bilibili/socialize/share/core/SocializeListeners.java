/* Stand-in for BiliShare (not served by any registry): the share callbacks. */
package com.bilibili.socialize.share.core;

public final class SocializeListeners {

    public interface ShareListener {
        void onSuccess(SocializeMedia type, int code);

        void onCancel(SocializeMedia type);

        void onError(SocializeMedia type, int code, Throwable error);
    }
}
