/* Stand-in for the Tencent IM SDK (not served by any registry): a group's details; members are those seen here. */
package com.tencent;

import java.util.LinkedHashSet;
import java.util.Set;

public class TIMGroupDetailInfo {
    private final String groupId;
    final Set<String> members = new LinkedHashSet<>();

    TIMGroupDetailInfo(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public long getMemberNum() {
        return members.size();
    }
}
