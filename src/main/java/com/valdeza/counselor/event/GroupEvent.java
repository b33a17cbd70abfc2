/*
 * Forwards group changes from the IM client to observers, wrapping each change in a NotifyCmd that
 * says whether the group was added or updated. The shared instance is created lazily and starts
 * listening only after init. GroupInfo is one observer, and it casts the data back to
 * TIMGroupCacheInfo.
 */
package com.valdeza.counselor.event;

import com.tencent.TIMGroupAssistantListener;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMManager;

import java.util.Observable;

/**
 * 群通知：IM 中用户所在群的加入和变更，以 NotifyCmd 转给观察者
 */
public class GroupEvent extends Observable implements TIMGroupAssistantListener {

    private static GroupEvent instance;

    public enum NotifyType {
        ADD,
        UPDATE
    }

    /**
     * Immutable command: the type tells observers how to treat the data, and the constructor is
     * visible only inside this package.
     */
    public static class NotifyCmd {
        public final NotifyType type;
        /** The TIMGroupCacheInfo of the group. */
        public final Object data;

        NotifyCmd(NotifyType type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    private GroupEvent() {
    }

    /**
     * Synchronized lazy creation, so there is one instance even on a first call from two threads.
     */
    public static synchronized GroupEvent getInstance() {
        if (instance == null) {
            instance = new GroupEvent();
        }
        return instance;
    }

    /**
     * Starts listening to the IM group changes; called before log-in.
     */
    public void init() {
        // Replaces any group-assistant listener that TIMManager held before.
        TIMManager.getInstance().setGroupAssistantListener(this);
    }

    @Override
    public void onGroupAdd(TIMGroupCacheInfo groupCacheInfo) {
        // setChanged must come first, or Observable drops the notification.
        setChanged();
        notifyObservers(new NotifyCmd(NotifyType.ADD, groupCacheInfo));
    }

    @Override
    public void onGroupUpdate(TIMGroupCacheInfo groupCacheInfo) {
        setChanged();
        // Updates use the same path as additions and differ only in the type.
        notifyObservers(new NotifyCmd(NotifyType.UPDATE, groupCacheInfo));
    }
}
