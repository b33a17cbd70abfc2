/* Stand-in for Tencent's iLive SDK (not served by any registry): SDK set-up; the loopback IM needs none. */
package com.tencent.ilivesdk;

import android.content.Context;

public class ILiveSDK {
    private static final ILiveSDK INSTANCE = new ILiveSDK();
    private Context context;
    private int appId;
    private int accountType;

    public static ILiveSDK getInstance() {
        return INSTANCE;
    }

    public void initSdk(Context context, int appId, int accountType) {
        this.context = context;
        this.appId = appId;
        this.accountType = accountType;
    }
}
