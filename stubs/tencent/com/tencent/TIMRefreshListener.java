/* Stand-in for the Tencent IM SDK (not served by any registry): told when local data is ready after log-in. */
package com.tencent;

public interface TIMRefreshListener {
    void onRefresh();
}
