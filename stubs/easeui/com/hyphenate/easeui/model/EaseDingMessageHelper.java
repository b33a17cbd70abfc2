/* Stand-in for EaseUI (Hyphenate's chat UI library, not served by any registry): the group messages that wait for read acknowledgements ("ding" messages), by conversation. */
package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EaseDingMessageHelper {
    private static final EaseDingMessageHelper instance = new EaseDingMessageHelper();

    /** Conversation id to the ids of its messages that wait for acknowledgements. */
    private final Map<String, Set<String>> dingMessages = new HashMap<>();

    public static EaseDingMessageHelper get() {
        return instance;
    }

    public void delete(EMMessage message) {
        Set<String> msgIds = dingMessages.get(message.getTo());
        if (msgIds != null) {
            msgIds.remove(message.getMsgId());
        }
    }

    public void delete(EMConversation conversation) {
        dingMessages.remove(conversation.conversationId());
    }
}
