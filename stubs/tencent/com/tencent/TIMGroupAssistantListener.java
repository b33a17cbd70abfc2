/* Stand-in for the Tencent IM SDK (not served by any registry): told when a group of the user is added or changed. */
package com.tencent;

public interface TIMGroupAssistantListener {
    void onGroupAdd(TIMGroupCacheInfo groupCacheInfo);

    void onGroupUpdate(TIMGroupCacheInfo groupCacheInfo);
}
