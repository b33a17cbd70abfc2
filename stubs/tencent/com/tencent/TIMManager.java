/* Stand-in for the Tencent IM SDK (not served by any registry): the IM entry point, a loopback on this machine. */
package com.tencent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    private TIMOfflinePushListener offlinePushListener;
    private TIMOfflinePushSettings offlinePushSettings;
    private TIMRefreshListener refreshListener;
    TIMGroupAssistantListener groupAssistantListener;
    private TIMFriendshipProxyListener friendshipProxyListener;
    private final List<TIMMessageListener> messageListeners = new ArrayList<>();
    private final Map<String, TIMConversation> conversations = new HashMap<>();
    private String loginUser;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        // This listener is stored but never called in this stub, while the real SDK calls it for
        // pushes that arrive while offline.
        offlinePushListener = listener;
    }

    public void configOfflinePushSettings(TIMOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }

    public void setRefreshListener(TIMRefreshListener listener) {
        refreshListener = listener;
    }

    public void setGroupAssistantListener(TIMGroupAssistantListener listener) {
        groupAssistantListener = listener;
    }

    public void setFriendshipProxyListener(TIMFriendshipProxyListener listener) {
        friendshipProxyListener = listener;
    }

    public synchronized void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    /** Any non-empty signature is taken: it is the one the backend issued at the app's log-in. */
    public void login(String identifier, String userSig, TIMCallBack cb) {
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            cb.onError(70001, "userSig is empty");
            return;
        }
        synchronized (this) {
            if (!identifier.equals(loginUser)) conversations.clear();
            loginUser = identifier;
        }
        cb.onSuccess();
        if (refreshListener != null) refreshListener.onRefresh();
    }

    public void logout(TIMCallBack cb) {
        synchronized (this) {
            loginUser = null;
        }
        if (cb != null) cb.onSuccess();
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    /** Hands a stored message to the message listeners, as a message arriving from the server would be. */
    void deliver(TIMMessage msg) {
        msg.getConversation().received(msg);
        List<TIMMessageListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(messageListeners);
        }
        List<TIMMessage> msgs = Collections.singletonList(msg);
        for (TIMMessageListener listener : listeners) {
            // The listener's boolean result is ignored here, so every listener gets the message,
            // while the real SDK stops passing it on after a listener returns true.
            listener.onNewMessages(msgs);
        }
    }
}
