/* Stand-in for the Tencent IM SDK (not served by any registry): the user's own settings in a group. */
package com.tencent;

public class TIMGroupSelfInfo {
    TIMGroupReceiveMessageOpt recvMsgOption = TIMGroupReceiveMessageOpt.ReceiveAndNotify;

    public TIMGroupReceiveMessageOpt getRecvMsgOption() {
        return recvMsgOption;
    }
}
