/*
 * Forwards friend-profile changes from the IM client to java.util.Observable observers, through
 * one lazily created instance. Nothing is forwarded until init registers it with TIMManager.
 */
package com.valdeza.counselor.event;

import com.tencent.TIMFriendshipProxyListener;
import com.tencent.TIMManager;
import com.tencent.TIMUserProfile;

import java.util.List;
import java.util.Observable;

/**
 * 好友通知：IM 中好友资料的变更转给观察者
 */
public class FriendshipEvent extends Observable implements TIMFriendshipProxyListener {

    private static FriendshipEvent instance;

    private FriendshipEvent() {
    }

    /**
     * Synchronized so that two threads calling first at the same time still get a single instance.
     */
    public static synchronized FriendshipEvent getInstance() {
        if (instance == null) {
            instance = new FriendshipEvent();
        }
        return instance;
    }

    /**
     * Starts listening to the IM friendship changes; called before log-in.
     */
    public void init() {
        // Registered as the friendship listener, replacing whichever listener TIMManager had
        // before.
        TIMManager.getInstance().setFriendshipProxyListener(this);
    }

    @Override
    public void onFriendProfileUpdate(List<TIMUserProfile> profiles) {
        // Without setChanged, notifyObservers does nothing; observers receive the list of changed
        // profiles.
        setChanged();
        notifyObservers(profiles);
    }
}
