/*
 * Caches, per group id, the IM groups the user is in, together with the user's own group settings.
 * The cache is filled only by GroupEvent notifications, starting from the first getInstance call.
 */
package com.valdeza.counselor.model.entity.tim;

import com.valdeza.counselor.event.GroupEvent;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMGroupReceiveMessageOpt;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 群缓存：用户所在的 IM 群及自己的接收设置，随 GroupEvent 更新
 */
public class GroupInfo implements Observer {

    private static GroupInfo instance;

    /**
     * Entries are only ever added or overwritten, never removed.
     */
    private final Map<String, TIMGroupCacheInfo> groups = new HashMap<>();

    /**
     * Subscribes in the constructor, so group events sent before the first getInstance call are
     * not seen.
     */
    private GroupInfo() {
        GroupEvent.getInstance().addObserver(this);
    }

    public static synchronized GroupInfo getInstance() {
        if (instance == null) {
            instance = new GroupInfo();
        }
        return instance;
    }

    public boolean isInGroup(String groupId) {
        return groups.containsKey(groupId);
    }

    /**
     * Only for a group the user is in (see isInGroup).
     */
    public TIMGroupReceiveMessageOpt getMessageOpt(String groupId) {
        // For a group that is not in the map this throws NullPointerException, so callers check
        // isInGroup first.
        return groups.get(groupId).getSelfInfo().getRecvMsgOption();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Assumes the notification came from GroupEvent; any other data would fail this cast.
        GroupEvent.NotifyCmd cmd = (GroupEvent.NotifyCmd) data;
        switch (cmd.type) {
            case ADD:
            case UPDATE:
                TIMGroupCacheInfo info = (TIMGroupCacheInfo) cmd.data;
                // Additions and updates both overwrite the entry for the group id, so the latest
                // info wins.
                groups.put(info.getGroupInfo().getGroupId(), info);
                break;
        }
    }
}
