/*
 * Drives one IM conversation and also sends a set of chat-related server requests. The constructor
 * with a view binds a conversation from TIMManager. startChat registers this presenter as an
 * Observer of the MessageEvent and RefreshEvent singletons, loads the first page of messages and
 * restores any draft; stopChat removes those registrations. Sent and incoming messages reach
 * update, which forwards those for this conversation to the view and marks them read, while a
 * refresh clears and reloads. The server requests only add their subscriptions, and their replies
 * arrive as events.
 */
package com.valdeza.counselor.ui.presenter;

import android.support.annotation.Nullable;
import android.util.Log;

import com.valdeza.counselor.event.ConversationListEvent;
import com.valdeza.counselor.event.Group1Event;
import com.valdeza.counselor.event.ImOpenEvent;
import com.valdeza.counselor.event.ImStatus1Event;
import com.valdeza.counselor.event.MessageEvent;
import com.valdeza.counselor.event.NewsInfoEvent;
import com.valdeza.counselor.event.OrderStepOpEvent;
import com.valdeza.counselor.event.RefreshEvent;
import com.valdeza.counselor.event.SendWxEvent;
import com.valdeza.counselor.model.param.ImStatusRequest;
import com.valdeza.counselor.model.param.NewsStatRequest;
import com.valdeza.counselor.model.param.OrderImOpenRequest;
import com.valdeza.counselor.model.param.OrderStepOpRequest;
import com.valdeza.counselor.model.param.OrderWxRequest;
import com.valdeza.counselor.model.param.RelationAddRequest;
import com.valdeza.counselor.model.param.UserInfoRequest;
import com.valdeza.counselor.model.param.WeiXinRequest;
import com.valdeza.counselor.ui.widget.chat.ChatMessageCallback;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import rx.Subscription;

public class ChatPresenter extends BasePresenter implements Observer{

    /**
     * Stays null under the no-argument constructor, so every conversation method needs the
     * constructor that takes a view.
     */
    private TIMConversation conversation;

    private ChatMessageCallback view;

    /**
     * True while a history fetch is pending and cleared in both callbacks, so a loadMessages call
     * in that window is ignored instead of fetching the same page twice.
     */
    private boolean loading = false;

    /**
     * 会话构造函数
     * @param view view
     * @param identify 会话对方id或群组id
     * @param conversationType 会话类型，单聊或群聊
     */
    public ChatPresenter(ChatMessageCallback view, String identify, TIMConversationType conversationType){
        this.view = view;
        conversation = TIMManager.getInstance().getConversation(conversationType, identify);
    }

    public ChatPresenter() {}

    public void openChat(long userId){
        UserInfoRequest request = new UserInfoRequest();
        request.userId = userId;

        Subscription subscription = getApi().request("imdocopenchat.mo", request, ImOpenEvent.class, this);
        subscriptions.add(subscription);
    }

    public void closeChat(long userId){
        UserInfoRequest request = new UserInfoRequest();
        request.userId = userId;

        // The reply uses the same ImOpenEvent class as openChat and sendWeixin, so a receiver
        // cannot tell these three apart by event type alone.
        Subscription subscription = getApi().request("imdocclosrchat.mo", request, ImOpenEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * 发送一条消息
     * @param msg message
     */
    public void sendMessage(final TIMMessage msg){
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {
                // The view gets the error code, the description and the original message, so it
                // can match the failure to what it displayed.
                view.onMessageError(i, s, msg);
            }
            @Override
            public void onSuccess(TIMMessage timMessage) {
                // On success a null is announced to all MessageEvent observers; update forwards a
                // null without the peer check.
                MessageEvent.getInstance().onNewMessage(null);
            }
        });
        // The message is announced to observers at once, before the send completes, so it appears
        // without waiting for the callback.
        MessageEvent.getInstance().onNewMessage(msg);
    }

    /**
     * 开始会话
     */
    public void startChat(){
        MessageEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
        loadMessages(null);
        // The draft is restored after the history request is issued, so the view gets both on
        // opening.
        if(conversation.hasDraft()){
            view.appendDraft(conversation.getDraft());
        }
    }

    /**
     * 结束会话
     */
    public void stopChat(){
        MessageEvent.getInstance().deleteObserver(this);
        RefreshEvent.getInstance().deleteObserver(this);
    }

    /**
     * 获取消息
     * @param message 最后一条消息
     */
    public void loadMessages(@Nullable TIMMessage message){
        if (loading) return;
        loading = true;
        // Asks for 20 messages relative to the given message; startChat and a refresh pass null.
        conversation.getMessage(20,message,
                new TIMValueCallBack<List<TIMMessage>>() {
                    @Override
                    public void onError(final int code, final String desc) {
                        loading = false;
                        Log.e("ChatPresenter", "get message error" + desc);
                    }

                    @Override
                    public void onSuccess(final List<TIMMessage> timMessages) {
                        loading = false;
                        view.prependMessages(timMessages);
                    }
                });
    }

    public void openImHelper(long userId, long docId){

        OrderImOpenRequest request = new OrderImOpenRequest();
        request.userId = userId;
        request.docId = docId;

        Subscription subscription = getApi().request("imHelperOpen.mo", request, Group1Event.class, this);
        subscriptions.add(subscription);
    }

    /**
     * 保存草稿
     * @param message 草稿
     */
    public void saveDraft(TIMMessage message) {
        // Any existing draft is cleared first, so a null or empty message leaves the conversation
        // with no draft.
        conversation.setDraft(null);
        if(message != null && message.getElementCount() > 0) {
            TIMMessageDraft draft = new TIMMessageDraft();
            // Copies every element of the message into the draft, keeping their order.
            for (int i = 0; i < message.getElementCount(); i++) {
                draft.addElem(message.getElement(i));
            }
            conversation.setDraft(draft);
        }
    }

    /**
     * 标记为已读
     */
    public void markRead(){
        conversation.setReadMessage();
    }

    @Override
    public void update(Observable o, Object arg) {
        if(o instanceof MessageEvent){
            TIMMessage msg = (TIMMessage) arg;
            // A null message passes unconditionally. Otherwise both peer and conversation type
            // must match, so a single chat and a group with the same id stay apart. Each accepted
            // message also marks the whole conversation read.
            if(msg==null || (msg.getConversation().getPeer().equals(conversation.getPeer()) && msg.getConversation().getType() == conversation.getType())) {
                view.onNewMessage(msg);
                markRead();
            }
        }else if(o instanceof RefreshEvent){
            // A refresh discards the view's messages and reloads from the start; if a fetch is
            // still pending, the loading guard skips this reload.
            view.clearMessages();
            loadMessages(null);
        }
    }

    public void loadConversationList(String account){
        RelationAddRequest request = new RelationAddRequest();
        List<String> accounts= new ArrayList<>();
        // The single account is wrapped in a one-element list because the request carries a list
        // of accounts.
        accounts.add(account);
        request.accounts = accounts;

        Subscription subscription = getApi().request("imConversationList.mo", request, ConversationListEvent.class, this);
        subscriptions.add(subscription);

    }

    public void loadNewsInfo(long newsId){
        NewsStatRequest request = new NewsStatRequest(newsId);
        Subscription subscription = getApi().request("newsInfoGet.mo", request, NewsInfoEvent.class, this);
        subscriptions.add(subscription);
    }

    public void updateImStatus(long docId, long userId, String detailsId){

        ImStatusRequest request = new ImStatusRequest();
        request.docId = docId;
        request.userId = userId;
        request.detailsId = detailsId;

        // This call, sendWxMessage and stepOrder go through requestJv rather than request.
        Subscription subscription = getApi().requestJv("jvAdpImStatus.mo", request, ImStatus1Event.class, this);
        subscriptions.add(subscription);
    }

    public void sendWeixin(long toId, String contend){

        WeiXinRequest request = new WeiXinRequest();
        request.toId = toId;
        request.contend = contend;

        Subscription subscription = getApi().request("imwxmeg.mo", request, ImOpenEvent.class, this);
        subscriptions.add(subscription);
    }

    public void sendWxMessage(long userId, long docId, String msg){
        OrderWxRequest request = new OrderWxRequest();
        request.setUserId(userId);
        request.setDrId(docId);
        request.setMsg(msg);

        Subscription subscription = getApi().requestJv("jvUserWxCustomMsg.mo", request, SendWxEvent.class, this);
        subscriptions.add(subscription);
    }

    public void stepOrder(long servId, long opType, int status, String detailsId){

        OrderStepOpRequest request = new OrderStepOpRequest();
        request.servId = servId;
        request.opType = opType;
        request.status = status;
        request.detailsId = detailsId;

        Subscription subscription = getApi().requestJv("jvAdpOrderStepOp.mo", request, OrderStepOpEvent.class, this);
        subscriptions.add(subscription);
    }
}
