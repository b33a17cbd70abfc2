/* Stand-in for the Hyphenate chat SDK (not served by any registry): conversations and messages kept in memory; what is sent is stored and delivered back to the local listeners. */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new Hashtable<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    /** Stores the message, marks it sent and hands it to the message listeners. */
    public void sendMessage(EMMessage message) {
        // The status jumps to SUCCESS at once and never becomes FAIL here. The SDK sends
        // asynchronously and reports the outcome later through the message's status callback.
        message.setStatus(EMMessage.Status.SUCCESS);
        saveMessage(message);
        List<EMMessage> messages = Collections.singletonList(message);
        for (EMMessageListener listener : listeners) {
            listener.onMessageReceived(messages);
        }
    }

    /** Stores the message in its conversation (the peer or group it is addressed to) without sending it. */
    public void saveMessage(EMMessage message) {
        getConversation(message.getTo(),
                EMConversation.EMConversationType.valueOf(message.getChatType().name()), true).appendMessage(message);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        synchronized (conversations) {
            EMConversation conversation = conversations.get(id);
            if (conversation == null && createIfNotExists) {
                conversation = new EMConversation(id, type);
                conversations.put(id, conversation);
            }
            return conversation;
        }
    }

    public Map<String, EMConversation> getAllConversations() {
        return conversations;
    }

    /** Every conversation already lives in memory, so there is nothing to load. */
    public void loadAllConversations() {
    }

    /**
     * deleteMessages is ignored in this stub: the conversation is dropped either way.
     */
    public boolean deleteConversation(String username, boolean deleteMessages) {
        return conversations.remove(username) != null;
    }

    /** Marks a stored message of the conversation as read. */
    public void ackMessageRead(String to, String messageId) throws HyphenateException {
        EMConversation conversation = conversations.get(to);
        if (conversation != null) {
            conversation.markMessageAsRead(messageId);
        }
    }

    /** Takes the message out of its conversation. */
    public void recallMessage(EMMessage message) throws HyphenateException {
        EMConversation conversation = conversations.get(message.getTo());
        if (conversation == null) {
            throw new HyphenateException("conversation not found: " + message.getTo());
        }
        conversation.removeMessage(message.getMsgId());
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }
}
