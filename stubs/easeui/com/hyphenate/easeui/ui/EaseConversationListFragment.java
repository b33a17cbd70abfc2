/* Stand-in for EaseUI (Hyphenate's chat UI library, not served by any registry): the conversation list screen over EMClient's conversations. */
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.widget.EaseConversationList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EaseConversationListFragment extends Fragment {
    protected FrameLayout errorItemContainer;
    protected ImageView left_image;
    protected ImageView right_image;
    protected View ll_choice;
    protected TextView title_view;
    protected EaseConversationList conversationListView;

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            OnChange();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_conversation_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setUpView();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    protected void initView() {
        View view = getView();
        errorItemContainer = (FrameLayout) view.findViewById(R.id.fl_error_item);
        left_image = (ImageView) view.findViewById(R.id.left_image);
        right_image = (ImageView) view.findViewById(R.id.right_image);
        ll_choice = view.findViewById(R.id.ll_choice);
        title_view = (TextView) view.findViewById(R.id.title_view);
        conversationListView = (EaseConversationList) view.findViewById(R.id.list);
    }

    protected void setUpView() {
        refresh();
    }

    /** Shows the conversations that hold messages, the latest first. */
    public void refresh() {
        // This refresh reloads and rebinds at once on the calling thread, while EaseUI's refresh
        // posts the work to a main-thread handler.
        List<EMConversation> conversations = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getLastMessage() != null) {
                conversations.add(conversation);
            }
        }
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
            }
        });
        conversationListView.init(conversations);
    }

    /** Called when a message went through the chat manager. */
    public void OnChange() {
        refresh();
    }

    /** Shows the error bar; the loopback never loses its connection. */
    protected void onConnectionDisconnected() {
        errorItemContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }
}
