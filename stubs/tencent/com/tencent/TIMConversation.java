/* Stand-in for the Tencent IM SDK (not served by any registry): a conversation keeping its messages in memory. */
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private static long lastSeq;

    private TIMConversationType type;
    private String peer;
    private final List<TIMMessage> messages = new ArrayList<>();
    private TIMMessageDraft draft;
    private long unread;

    public TIMConversation() {
    }

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** Stores the message as sent by the logged-in user, reports it, and hands it to the message listeners. */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        String self = TIMManager.getInstance().getLoginUser();
        if (self == null) {
            msg.status = TIMMessageStatus.SendFail;
            cb.onError(6014, "not logged in");
            return;
        }
        synchronized (this) {
            messages.remove(msg);
            msg.conversation = this;
            msg.sender = self;
            msg.timestamp = System.currentTimeMillis() / 1000;
            synchronized (TIMConversation.class) {
                msg.seq = ++lastSeq;
            }
            msg.status = TIMMessageStatus.SendSucc;
            messages.add(msg);
        }
        if (type == TIMConversationType.Group) {
            // Sending into a group makes the sender a member in this stub, while the real SDK adds
            // no members when a message is sent.
            TIMGroupManager.getInstance().group(peer).getGroupInfo().members.add(self);
        }
        cb.onSuccess(msg);
        // Loopback: a message arrives only where the peer is this same user.
        if (self.equals(peer)) {
            TIMManager.getInstance().deliver(msg);
        }
    }

    /** Up to count stored messages older than lastMsg (the newest ones for null), newest first. */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        List<TIMMessage> page = new ArrayList<>();
        synchronized (this) {
            for (int i = messages.size() - 1; i >= 0 && page.size() < count; i--) {
                TIMMessage m = messages.get(i);
                if (lastMsg == null || m.seq < lastMsg.seq) page.add(m);
            }
        }
        cb.onSuccess(page);
    }

    /** Counts a message from someone else until setReadMessage. */
    synchronized void received(TIMMessage msg) {
        if (!msg.isSelf()) unread++;
    }

    synchronized boolean removeStored(TIMMessage msg) {
        return messages.remove(msg);
    }

    public synchronized long getUnreadMessageNum() {
        return unread;
    }

    public synchronized void setReadMessage() {
        unread = 0;
    }

    public boolean hasDraft() {
        return draft != null;
    }

    public TIMMessageDraft getDraft() {
        return draft;
    }

    public void setDraft(TIMMessageDraft draft) {
        this.draft = draft;
    }
}
