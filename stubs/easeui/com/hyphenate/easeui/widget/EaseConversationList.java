/* Stand-in for EaseUI (Hyphenate's chat UI library, not served by any registry): the conversation list: name (the app's user profile provider's, else the conversation id), unread count and last message of each conversation. */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseSmileUtils;

import java.util.ArrayList;
import java.util.List;

public class EaseConversationList extends ListView {
    private final List<EMConversation> conversations = new ArrayList<>();

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            EMConversation conversation = conversations.get(position);
            int unread = conversation.getUnreadMsgCount();
            EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
            EaseUser user = provider == null ? null : provider.getUser(conversation.conversationId());
            String name = user != null && user.getNickname() != null ? user.getNickname() : conversation.conversationId();
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(unread > 0 ? name + " (" + unread + ")" : name);
            // A message that is not text shows an empty line here, while EaseUI shows a digest of
            // its type.
            EMMessage last = conversation.getLastMessage();
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(last.getBody() instanceof EMTextMessageBody
                    ? EaseSmileUtils.getSmiledText(getContext(), ((EMTextMessageBody) last.getBody()).getMessage()) : "");
            return convertView;
        }
    };

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
    }

    public void init(List<EMConversation> conversationList) {
        conversations.clear();
        conversations.addAll(conversationList);
        adapter.notifyDataSetChanged();
    }

    public EMConversation getItem(int position) {
        return conversations.get(position);
    }
}
