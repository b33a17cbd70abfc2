/* Stand-in for the Tencent IM SDK (not served by any registry): groups kept in memory. The groups live on the
   backend, so a group is taken in (with the logged-in user as member) the first time it is named here. */
package com.tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();
    private final Map<String, TIMGroupCacheInfo> groups = new HashMap<>();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /** The group of that id, taken in and announced to the group listener when first named. */
    synchronized TIMGroupCacheInfo group(String groupId) {
        TIMGroupCacheInfo info = groups.get(groupId);
        if (info == null) {
            info = new TIMGroupCacheInfo(groupId);
            String self = TIMManager.getInstance().getLoginUser();
            if (self != null) info.getGroupInfo().members.add(self);
            groups.put(groupId, info);
            TIMGroupAssistantListener listener = TIMManager.getInstance().groupAssistantListener;
            if (listener != null) listener.onGroupAdd(info);
        }
        return info;
    }

    public void getGroupDetailInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfo>> cb) {
        if (TIMManager.getInstance().getLoginUser() == null) {
            cb.onError(6014, "not logged in");
            return;
        }
        List<TIMGroupDetailInfo> infos = new ArrayList<>();
        for (String id : groupIds) {
            // Any id yields a group here, even one that was never created, while the real SDK asks
            // the server and reports an error for a group it cannot get.
            infos.add(group(id).getGroupInfo());
        }
        cb.onSuccess(infos);
    }

    public void modifyReceiveMessageOpt(String groupId, TIMGroupReceiveMessageOpt opt, TIMCallBack cb) {
        if (TIMManager.getInstance().getLoginUser() == null) {
            cb.onError(6014, "not logged in");
            return;
        }
        TIMGroupCacheInfo info = group(groupId);
        info.getSelfInfo().recvMsgOption = opt;
        TIMGroupAssistantListener listener = TIMManager.getInstance().groupAssistantListener;
        if (listener != null) listener.onGroupUpdate(info);
        cb.onSuccess();
    }
}
