/* Stand-in for the Tencent IM SDK (not served by any registry): a message; a sent one is stored in its conversation. */
package com.tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class TIMMessage {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final List<TIMElem> elems = new ArrayList<>();
    private final long msgUniqueId = NEXT_ID.getAndIncrement();
    TIMConversation conversation;
    String sender = TIMManager.getInstance().getLoginUser();
    long timestamp = System.currentTimeMillis() / 1000;
    long seq;
    TIMMessageStatus status = TIMMessageStatus.Sending;

    public int addElement(TIMElem elem) {
        elems.add(elem);
        // This is always 0 here, while the real SDK returns a non-zero code when an element cannot
        // be added.
        return 0;
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSender() {
        return sender == null ? "" : sender;
    }

    public TIMUserProfile getSenderProfile() {
        return TIMUserProfile.of(getSender());
    }

    public boolean isSelf() {
        return sender == null || sender.equals(TIMManager.getInstance().getLoginUser());
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return timestamp;
    }

    public long getSeq() {
        return seq;
    }

    public long getMsgUniqueId() {
        return msgUniqueId;
    }

    public TIMMessageStatus status() {
        return status;
    }

    public TIMGroupReceiveMessageOpt getRecvFlag() {
        if (conversation != null && conversation.getType() == TIMConversationType.Group) {
            return TIMGroupManager.getInstance().group(conversation.getPeer()).getSelfInfo().getRecvMsgOption();
        }
        return TIMGroupReceiveMessageOpt.ReceiveAndNotify;
    }

    /** Deletes the message from its conversation's store. */
    public boolean remove() {
        status = TIMMessageStatus.HasDeleted;
        return conversation != null && conversation.removeStored(this);
    }
}
