/* Stand-in for the Tencent IM SDK (not served by any registry): an offline push; no push service here, so none arrives. */
package com.tencent;

import android.content.Context;

public class TIMOfflinePushNotification {
    /**
     * This shows nothing here, while the SDK posts a notification.
     */
    public void doNotify(Context context, int iconResId) {
    }
}
