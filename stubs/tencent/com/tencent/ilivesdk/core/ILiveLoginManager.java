/* Stand-in for Tencent's iLive SDK (not served by any registry): log-in, passed on to the loopback TIMManager. */
package com.tencent.ilivesdk.core;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.ILiveCallBack;

public class ILiveLoginManager {
    private static final ILiveLoginManager INSTANCE = new ILiveLoginManager();
    private TILVBStatusListener userStatusListener;

    public interface TILVBStatusListener {
        /** Called when the account is logged in elsewhere (never happens on the loopback). */
        void onForceOffline(int error, String message);
    }

    public static ILiveLoginManager getInstance() {
        return INSTANCE;
    }

    public void setUserStatusListener(TILVBStatusListener listener) {
        userStatusListener = listener;
    }

    public void iLiveLogin(String id, String sig, final ILiveCallBack callBack) {
        TIMManager.getInstance().login(id, sig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callBack.onError("IMSDK", code, desc);
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess(0);
            }
        });
    }

    public void iLiveLogout(final ILiveCallBack callBack) {
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (callBack != null) callBack.onError("IMSDK", code, desc);
            }

            @Override
            public void onSuccess() {
                if (callBack != null) callBack.onSuccess(0);
            }
        });
    }

    public String getMyUserId() {
        return TIMManager.getInstance().getLoginUser();
    }
}
