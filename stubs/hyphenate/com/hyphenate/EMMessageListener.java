/* Stand-in for the Hyphenate chat SDK (not served by any registry): told of the messages the chat manager delivers. */
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);
}
