/*
 * Gathers the ids of local chat conversations that hold messages and sends them to
 * imConversationList.mo, with the reply arriving as a ConversationListEvent. The constructor
 * registers this presenter as a java.util.Observer on four event singletons, and their
 * notifications come in through update.
 */
package com.valdeza.counselor.ui.presenter;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.valdeza.counselor.event.ConversationListEvent;
import com.valdeza.counselor.event.FriendshipEvent;
import com.valdeza.counselor.event.GroupEvent;
import com.valdeza.counselor.event.MessageEvent;
import com.valdeza.counselor.event.RefreshEvent;
import com.valdeza.counselor.model.param.RelationAddRequest;
import com.tencent.TIMMessage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.xutils.common.util.LogUtil;

import rx.Subscription;

/**
 * 会话列表
 */
public class ConversationPresenter extends BasePresenter implements Observer {

    public ConversationPresenter() {
        super();
        List<TIMMessage> temps = new LinkedList<>();
        //注册订阅者
        MessageEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
        FriendshipEvent.getInstance().addObserver(this);
        GroupEvent.getInstance().addObserver(this);
    }

    /**
     * 加载会话
     */
    public void loadConversations() {

        LogUtil.e("加载会话!!!!!!!!!!!");
        List<String> accounts = new ArrayList<>();
        // Called before getAllConversations so that the map read next includes the loaded
        // conversations.
        EMClient.getInstance().chatManager().loadAllConversations();
        Map<String,EMConversation> map = EMClient.getInstance().chatManager().getAllConversations();
        // The loop holds the map's lock, so other code that synchronizes on the same map cannot
        // change it during iteration.
        synchronized(map){
            for(EMConversation conversation : map.values()){
                // Skips empty conversations and the four fixed ids. If none qualify, the request
                // still goes out with an empty accounts list.
                if(conversation.getAllMessages().size()!=0
                        && !conversation.conversationId().equals("关注我的")
                        && !conversation.conversationId().equals("系统消息")
                        && !conversation.conversationId().equals("工作通知")
                        && !conversation.conversationId().equals("患者分配")){
                    accounts.add(conversation.conversationId());
                }
            }
        }
        RelationAddRequest param = new RelationAddRequest();
        param.accounts = accounts;
        Subscription subscription = getApi().request("imConversationList.mo", param, ConversationListEvent.class, this);
        subscriptions.add(subscription);
    }


    @Override
    public void update(Observable observable, Object data) {

        if(observable instanceof MessageEvent){
            TIMMessage msg = (TIMMessage)data;
        }else if(observable instanceof  GroupEvent){
            GroupEvent.NotifyCmd notify = (GroupEvent.NotifyCmd)data;
            switch (notify.type) {
                default:
                    break;
            }
        }else if(observable instanceof RefreshEvent){
        }
    }
}
