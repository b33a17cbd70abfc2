/* Stand-in for the Tencent IM SDK (not served by any registry): message states. */
package com.tencent;

public enum TIMMessageStatus {
    Sending,
    SendSucc,
    SendFail,
    HasDeleted
}
