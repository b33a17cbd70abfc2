/* Stand-in for the Tencent IM SDK (not served by any registry): how the user receives a group's messages. */
package com.tencent;

public enum TIMGroupReceiveMessageOpt {
    ReceiveAndNotify,
    ReceiveNotNotify
}
