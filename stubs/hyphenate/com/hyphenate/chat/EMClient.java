/* Stand-in for the Hyphenate chat SDK (not served by any registry): the SDK entry point, a loopback on this machine. */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    /** The account signed in by login, null before it and after logout. */
    public String getCurrentUser() {
        return currentUser;
    }

    /** Signs the account in; the loopback has no server to check the password against. */
    public void login(String username, String password, EMCallBack callback) {
        currentUser = username;
        callback.onSuccess();
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    /** Signs the account out, drops the conversations held in memory and reports success. */
    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        chatManager.getAllConversations().clear();
        callback.onSuccess();
    }
}
