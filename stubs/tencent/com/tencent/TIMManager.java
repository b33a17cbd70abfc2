/* Stand-in for the Tencent IM SDK (not served by any registry): the IM entry point, a loopback on this machine. */
package com.tencent;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    private TIMOfflinePushListener offlinePushListener;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        offlinePushListener = listener;
    }
}
