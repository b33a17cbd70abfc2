/* Stand-in for EaseUI (Hyphenate's chat UI library, not served by any registry): the message list of the chat screen, one chat row per message of the conversation. */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatGroupRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatGroupRow1;
import com.hyphenate.easeui.widget.chatrow.EaseChatGroupRow10;
import com.hyphenate.easeui.widget.chatrow.EaseChatGroupRow11;
import com.hyphenate.easeui.widget.chatrow.EaseChatGroupRow12;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowImage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowText;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

import java.util.ArrayList;
import java.util.List;

public class EaseChatMessageList extends ListView {
    public interface MessageListItemClickListener {
        boolean onBubbleClick(EMMessage message);

        void onBubbleLongClick(EMMessage message);

        void onUserAvatarClick(String username);

        void onUserAvatarLongClick(String username);
    }

    private EMConversation conversation;
    private EaseCustomChatRowProvider customChatRowProvider;
    private MessageListItemClickListener itemClickListener;
    private List<EMMessage> messages = new ArrayList<>();

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /** The app's provider gets the first say; the rest get the card row their ext flag names, the picture row, or the plain row. */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is built on every call and convertView is never reused, while EaseUI's
            // adapter recycles rows by view type.
            EMMessage message = messages.get(position);
            EaseChatRowPresenter presenter = null;
            if (customChatRowProvider != null && customChatRowProvider.getCustomChatRowType(message) > 0) {
                presenter = customChatRowProvider.getCustomChatRow(message, position, this);
            }
            EaseChatRow row;
            if (presenter != null) {
                row = presenter.createChatRow(getContext(), message, position, this);
            } else if (message.getBooleanAttribute("extra_groud_card", false)) {
                row = new EaseChatGroupRow(getContext(), message, position, this);
            } else if (message.getBooleanAttribute("extra_groud_card1", false)) {
                row = new EaseChatGroupRow1(getContext(), message, position, this);
            } else if (message.getBooleanAttribute("extra_groud_card10", false)) {
                row = new EaseChatGroupRow10(getContext(), message, position, this);
            } else if (message.getBooleanAttribute("extra_groud_card11", false)) {
                row = new EaseChatGroupRow11(getContext(), message, position, this);
            } else if (message.getBooleanAttribute("extra_groud_card12", false)) {
                row = new EaseChatGroupRow12(getContext(), message, position, this);
            } else if (message.getType() == EMMessage.Type.IMAGE) {
                row = new EaseChatRowImage(getContext(), message, position, this);
            } else {
                row = new EaseChatRowText(getContext(), message, position, this);
            }
            row.setUpView(itemClickListener);
            return row;
        }
    };

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EMConversation conversation, EaseCustomChatRowProvider customChatRowProvider) {
        this.conversation = conversation;
        this.customChatRowProvider = customChatRowProvider;
        messages = conversation.getAllMessages();
        setAdapter(adapter);
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        itemClickListener = listener;
    }

    /** Reloads the messages and shows the last one; safe to call from any thread. */
    public void refresh() {
        post(new Runnable() {
            @Override
            public void run() {
                messages = conversation.getAllMessages();
                adapter.notifyDataSetChanged();
                // This refresh always jumps to the last message, while in EaseUI only
                // refreshSelectLast does so and refresh keeps the position.
                setSelection(messages.size() - 1);
            }
        });
    }
}
