/*
 * Stand-in for BiliShare (not served by any registry): there is no share app here, so every share
 * answers through the listener's onError.
 */
package com.bilibili.socialize.share.core;

import android.app.Activity;

import com.bilibili.socialize.share.core.error.BiliShareStatusCode;
import com.bilibili.socialize.share.core.shareparam.BaseShareParam;

public class BiliShare {
    private static final BiliShare GLOBAL = new BiliShare();

    public static BiliShare global() {
        return GLOBAL;
    }

    public void share(Activity activity, SocializeMedia type, BaseShareParam params, SocializeListeners.ShareListener listener) {
        // Every share fails at once through onError here, while BiliShare itself hands the share
        // to the chosen platform.
        listener.onError(type, BiliShareStatusCode.ST_CODE_ERROR, new IllegalStateException("no share app installed for " + type));
    }
}
