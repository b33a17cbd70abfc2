/* Stand-in for the Hyphenate chat SDK (not served by any registry): the SDK entry point, a loopback on this machine. */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();

    public static EMClient getInstance() {
        return instance;
    }

    /** The app never signs in to this SDK (its IM runs on the Tencent SDK), so no user is signed in. */
    public String getCurrentUser() {
        return null;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    /** Drops the conversations held in memory and reports success. */
    public void logout(boolean unbindToken, EMCallBack callback) {
        chatManager.getAllConversations().clear();
        callback.onSuccess();
    }
}
