/* Stand-in for the Tencent IM SDK (not served by any registry): a group of the user with the user's own settings. */
package com.tencent;

public class TIMGroupCacheInfo {
    private final TIMGroupDetailInfo groupInfo;
    private final TIMGroupSelfInfo selfInfo = new TIMGroupSelfInfo();

    TIMGroupCacheInfo(String groupId) {
        groupInfo = new TIMGroupDetailInfo(groupId);
    }

    public TIMGroupDetailInfo getGroupInfo() {
        return groupInfo;
    }

    public TIMGroupSelfInfo getSelfInfo() {
        return selfInfo;
    }
}
