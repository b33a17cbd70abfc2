/* Stand-in for the Tencent IM SDK (not served by any registry): offline push settings. */
package com.tencent;

public class TIMOfflinePushSettings {
    boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
