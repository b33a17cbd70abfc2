/*
 * The base for chat message types. Each subclass wraps one TIMMessage and decides how to show,
 * summarise and save it. Before drawing a row, the list calls setHasTime with the previous
 * message. Subclasses then call clearView or getBubbleView to pick the own side or the other side
 * and put the content in the returned bubble, and showStatus marks the sending state. desc adds a
 * note under the user's own messages.
 */
package com.valdeza.counselor.model.entity.tim;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.im.Relation;
import com.valdeza.counselor.ui.activity.tim.ChatActivity;
import com.valdeza.counselor.ui.adapter.message.MessageAdapter;
import com.valdeza.counselor.util.TimeFormatUtils;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;

import java.util.List;

/**
 * 聊天消息基类：包装一条 TIMMessage，子类按元素类型显示和保存
 */
public abstract class Message {

    protected TIMMessage message;

    /** Whether the send time is shown above this message. */
    private boolean hasTime;

    /** Note shown under an own message, such as the bad-content notice after error 80001. */
    private String desc;

    public TIMMessage getMessage() {
        return message;
    }

    /**
     * Subclasses fill the row's views for their element type.
     */
    public abstract void showMessage(MessageAdapter.MessageViewHolder holder, Context context);

    /**
     * The short text used where the message is summarised, such as in notifications.
     */
    public abstract String getSummary();

    /**
     * Subclasses define what saving means; some do nothing.
     */
    public abstract void save();

    /**
     * The time is shown for the first message (null) and after a gap of more than five minutes
     * from the message before it.
     */
    public void setHasTime(TIMMessage message) {
        // The difference in timestamps is taken in seconds: messages 299 apart show no time and
        // 301 apart do. This must run before getBubbleView, which reads hasTime.
        hasTime = message == null || this.message.timestamp() - message.timestamp() > 300;
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    public boolean isSendFail() {
        return message.status() == TIMMessageStatus.SendFail;
    }

    public void remove() {
        message.remove();
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSender() {
        return message.getSender();
    }

    /**
     * Shows the own or the other side's panel with the time and note, and returns the bubble
     * that the content goes in. In group chats the other side's name and avatar come from the
     * members ChatActivity loaded.
     */
    public RelativeLayout getBubbleView(MessageAdapter.MessageViewHolder holder) {
        holder.noticeLayout.setVisibility(View.GONE);
        holder.systemMessage.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        // The text is set even while hidden, so a reused row never shows a stale time.
        holder.systemMessage.setText(TimeFormatUtils.formatTimestamp(message.timestamp()));
        if (isSelf()) {
            holder.leftPanel.setVisibility(View.GONE);
            holder.rightPanel.setVisibility(View.VISIBLE);
            // The note line shows only when desc is non-empty.
            holder.rightDesc.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
            holder.rightDesc.setText(desc);
            return holder.rightMessage;
        }
        holder.leftPanel.setVisibility(View.VISIBLE);
        holder.rightPanel.setVisibility(View.GONE);
        // Only group chats show the sender line; one-to-one chats hide it.
        if (message.getConversation().getType() == TIMConversationType.Group) {
            String name = getSender();
            // Members are looked up by the group's peer id; when none are loaded, the raw sender
            // id is shown and the avatar is left unchanged.
            List<Relation> members = ChatActivity.groupRelations.get(message.getConversation().getPeer());
            if (members != null) {
                for (Relation member : members) {
                    // The first member whose account matches supplies the nickname and avatar; the
                    // default image is set first and then replaced once the face URL loads.
                    if (name.equals(member.account)) {
                        name = member.nick;
                        holder.leftAvatar.setImageResource(member.getDefaultRes());
                        ImageLoaderProvider.getInstance().display(holder.leftAvatar.getContext(), holder.leftAvatar,
                                Uri.parse(member.getFaceUrl()), true);
                        // Stops at the first match, so a later duplicate account has no effect.
                        break;
                    }
                }
            }
            holder.sender.setVisibility(View.VISIBLE);
            holder.sender.setText(name);
        } else {
            holder.sender.setVisibility(View.GONE);
        }
        // The other side's content goes in the left bubble.
        return holder.leftMessage;
    }

    public void clearView(MessageAdapter.MessageViewHolder holder) {
        // getBubbleView is called twice here; both calls return the same bubble and redo the same
        // panel setup.
        getBubbleView(holder).removeAllViews();
        getBubbleView(holder).setOnClickListener(null);
    }

    /** Own messages show a spinner while sending and a mark when sending failed. */
    public void showStatus(MessageAdapter.MessageViewHolder holder) {
        // Each indicator shows only in its own status, so a sent message shows neither.
        holder.sendingProgress.setVisibility(message.status() == TIMMessageStatus.Sending ? View.VISIBLE : View.GONE);
        holder.sendError.setVisibility(message.status() == TIMMessageStatus.SendFail ? View.VISIBLE : View.GONE);
    }
}
