/*
 * Runs one chat screen on top of the EaseUI chat fragment and acts as its own helper for the hooks
 * the base class calls back. Outgoing messages are stamped with sender and peer attributes. Bubble
 * taps on order messages either open a detail page or ask the fragment's own ImContactPresenter to
 * load orders. The presenter's results come back as EventBus events, and only events carrying that
 * same presenter instance are acted on. Sticky EventBus events for cards, services, visits,
 * articles and plans are turned into custom text messages and sent into the current conversation.
 */
package com.valdeza.counselor.ui.contact;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseDingMessageHelper;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EasyUtils;
import com.valdeza.counselor.AppComponent;
import com.valdeza.counselor.R;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.UserSession;
import com.valdeza.counselor.db.EmojiGroupRepo;
import com.valdeza.counselor.db.ContactRecord;
import com.valdeza.counselor.event.AppointListEvent;
import com.valdeza.counselor.event.OrderList1Event;
import com.valdeza.counselor.event.OrderListConsultEvent;
import com.valdeza.counselor.event.ServiceOrderListEvent;
import com.valdeza.counselor.model.entity.appointment.AppointOrderItem;
import com.valdeza.counselor.model.entity.document.PlanInfo;
import com.valdeza.counselor.model.entity.im.ArticleItem;
import com.valdeza.counselor.model.entity.im.CardItem;
import com.valdeza.counselor.model.entity.im.PlanItem;
import com.valdeza.counselor.model.entity.im.VisitItem;
import com.valdeza.counselor.model.entity.order.Order1Detail;
import com.valdeza.counselor.model.entity.order.OrderConsultDetail;
import com.valdeza.counselor.model.entity.order.ServiceOrder;
import com.valdeza.counselor.model.entity.org.SpecialService;
import com.valdeza.counselor.ui.activity.DoctorMainActivity;
import com.valdeza.counselor.ui.activity.GroupMemberChoseActivity;
import com.valdeza.counselor.ui.activity.QuickInquiryActivity;
import com.valdeza.counselor.ui.fragment.appoint.AppointDetailFragment;
import com.valdeza.counselor.ui.fragment2.CounselorDetailFragment;
import com.valdeza.counselor.ui.followup.ProfileFragment;
import com.valdeza.counselor.ui.news.MineNewsFragment;
import com.valdeza.counselor.ui.order.detail.ConsultDetailFragment;
import com.valdeza.counselor.ui.plan.PlanListFragment;
import com.valdeza.counselor.ui.presenter.ImContactPresenter;
import com.valdeza.counselor.ui.service.RecommendPacketFragment;
import com.valdeza.counselor.ui.service.ServiceOrderDetailFragment;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.chat.RecallChatRow;
import com.valdeza.counselor.chat.VoiceCallChatRow;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatFragment2 extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper {

    /**
     * Filled from the fragment arguments in onCreate. userId is parsed as a long or matched
     * against fixed labels in onEnterToChatDetails.
     */
    String userId;
    /**
     * The peer's account. It is used as the "user" attribute, as the key of the temporary contact
     * entry, and as the "account" passed to the pages opened from the extend menu.
     */
    String identify;
    String username;
    String photo;
    /**
     * Compared only against 1003105 in onEnterToChatDetails. It stays 0 when the arguments carry
     * no "intype".
     */
    long intype;
    /**
     * Never reassigned in this class, so every loadConsultOrders call here passes true.
     */
    boolean autoSend = true;
    @Override
    protected void setUpView() {
        // The helper is installed before the base setUpView runs, so the base class already has it
        // during its own setup.
        titleBar.setVisibility(View.GONE);
        setChatFragmentHelper(this);
        if(chatType == EaseConstant.CHATTYPE_SINGLE){
            Map<String,ContactRecord> map = AppComponent.getInstance().getContactRecordMap();
            if(map != null && map.containsKey(toChatUsername)){

            }
        }
        super.setUpView();
        // set click listener
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When EasyUtils reports that this is the only activity, the doctor main screen is
                // started before going back. Going back from the chat then still leaves that
                // screen behind it.
                if(EasyUtils.isSingleActivity(getActivity())){
                    Intent intent = new Intent(getActivity(), DoctorMainActivity.class);
                    startActivity(intent);
                }
                onBackPressed();
            }
        });
       ((EaseEmojiconMenu) inputMenu.getEmojiconMenu()).addEmojiconGroup(EmojiGroupRepo.getEmojiconGroup());
        // The watcher is attached only in group chats. Single chats and chat rooms get no text
        // watcher.
        if(chatType == EaseConstant.CHATTYPE_GROUP){
            inputMenu.getPrimaryMenu().getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // A count of 1 means a single character was inserted at position i. Longer
                    // pastes and deletions are ignored.
                    if(i2 == 1){
                        "@".equals(String.valueOf(charSequence.charAt(i)));
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
    }

    @Override
    protected void registerExtendMenuItem() {
        super.registerExtendMenuItem();
        // Item id 11 is the one this class registers itself. Its click opens the member chooser in
        // onExtendMenuItemClick, with request code 11.
        inputMenu.registerExtendMenuItem(R.string.calling_card,R.drawable.ic_card,
                11, extendMenuItemClickListener);
    }

    ImContactPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ImContactPresenter();
        Bundle bundle = getArguments();
        hideTitleBar();
        // Without arguments the string fields stay null and intype stays 0. Later code that calls
        // userId.equals or parses identify depends on these arguments being present.
        if(bundle != null){
            userId =   bundle.getString("userId");
            photo =   bundle.getString("photo");
            identify = bundle.getString("identify");
            username = bundle.getString("username");
            intype = bundle.getLong("intype");
            bundle.getString("chat_group");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration happens once the base class has set up the chat and its message list, and
        // the matching unregister is in onDestroyView, so sticky card events find the view ready.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Packs the values under the keys that onCreate reads back. chat_group is stored as an int,
     * while onCreate reads that key with getString.
     */
    public static ChatFragment2 newInstance(String userId,String photo,String username,String identify,long intype,int chat_group){
        ChatFragment2 fragment = new ChatFragment2();
        Bundle args = new Bundle();
        args.putString("userId",userId);
        args.putString("photo",photo);
        args.putString("identify",identify);
        args.putString("username",identify);
        args.putLong("intype",intype);
        args.putInt("chat_group",chat_group);
        fragment.setArguments(args);
        return  fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The extra flag is true only when message roaming is enabled in AppComponent and chatType
        // is not 3.
        return super.onCreateView(inflater, container, savedInstanceState, AppComponent.getInstance().isMsgRoaming() && chatType != 3 );
    }

    @Override
    protected boolean turnOnTyping() {
        return AppComponent.getInstance().isShowMsgTyping();
    }

    /**
     * Every outgoing message gets the current chat user, the peer's name, account and photo, and
     * the logged-in user's IM name and avatar. The peer is then written into the shared contact
     * list so its name and avatar can be looked up.
     */
    @Override
    public void onSetMessageAttributes(EMMessage message) {
            //设置消息扩展属性

        message.setAttribute("em_robot_message", EMClient.getInstance().getCurrentUser());
        message.setAttribute("user_name",username);
        message.setAttribute("user",identify);
        String icon = UserSession.getInstance().getAvatarUrl();
        message.setAttribute("head_image_url",photo);
        message.setAttribute("objectHeadImageUrl",photo);
        message.setAttribute("IMname", UserSession.getInstance().getImName());
        message.setAttribute("IMicon", UserSession.getInstance().getAvatarUrl());
        // The contacts are copied into a new ArrayMap and the copy is set back. putting identify
        // last means an existing entry for the same account is replaced by the fresh nickname and
        // avatar.
        Map<String,EaseUser> tempUserMap =  new ArrayMap<String,EaseUser>();
        EaseUser user = new EaseUser(identify);
        user.setNickname(username);
        user.setAvatar(photo);
        tempUserMap.putAll(AppComponent.getInstance().getContactList());
        // The string concatenation turns a null identify into the key "null" instead of a null
        // key.
        tempUserMap.put(""+identify,user);
        AppComponent.getInstance().setContactList(tempUserMap);
    }

    /**
     * Supplies the ChatRowProvider below, which maps call, recall and conference messages to
     * custom row types.
     */
    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return new ChatRowProvider();
    }


    /**
     * Routes a tap by the message's "oderType" extension. Some types open a page directly, some
     * start an order load whose result arrives as one of the events handled below, and messages
     * without that key fall through to the base class.
     */
    @Override
    public boolean onMessageBubbleClick(final EMMessage message) {
        //消息框点击事件
        Map map = message.ext();
        String oderId = null;
        String gender=null;
        String name=null;
        String status=null;
        String orderType = null;
        // A single pass over the extension map picks out the five keys. Every value is converted
        // with String.valueOf, so a numeric oderId of 42 becomes "42".
        for (Object key : map.keySet() ){
            if(key.equals("oderType")){
                orderType = String.valueOf(map.get(key));
                continue;
            }
            if(key.equals("gender")){
                gender = String.valueOf(map.get(key));
                continue;
            }
            if(key.equals("oderId")){
                oderId = String.valueOf(map.get(key));
                continue;
            }
            if(key.equals("name")){
                name = String.valueOf(map.get(key));
                continue;
            }
            if(key.equals("status")){
                status = String.valueOf(map.get(key));
                continue;
            }
        }
        // plain messages carry no order type
        if(orderType == null){
            return false;
        }
        // With oderType "1000112", oderId "42" and any status, the bundle gets orderId 42 and the
        // service order detail page opens. With no status, nothing happens.
        if(orderType.equals("1000112")){//服务包
           if(status!=null){
               Bundle bundle = new Bundle();
               // A missing or non-numeric oderId leaves the detail page unopened.
               try {
                   bundle.putLong("orderId",Long.valueOf(oderId));
               } catch (NumberFormatException e) {
                   return false;
               }
               Navigator.openCommonPageWithBundle(getContext(),ServiceOrderDetailFragment.class.getName(),bundle);
           }
        }else if(orderType.equals("1000113")){
            // Like the next branches, a missing oderId skips the load.
            if(oderId!=null){
                // Here both oderId and the login user id must parse as longs, because Long.valueOf
                // is called without a catch. The result comes back through the presenter's events.
                presenter.loadConsultOrders(autoSend,"3",Long.valueOf(ISATApplication.getLoginUserId()).longValue(),Long.valueOf(oderId).longValue());
            }
        }else if(orderType.equals("2000104")){
            if(oderId!=null){
                presenter.loadConsultOrders(autoSend,"3",Long.valueOf(ISATApplication.getLoginUserId()).longValue(),Long.valueOf(oderId).longValue());
            }
        }else if(orderType.equals("2000105")){
            if(oderId!=null) {
                presenter.loadConsultOrders(autoSend, "3", Long.valueOf(ISATApplication.getLoginUserId()).longValue(), Long.valueOf(oderId).longValue());
            }
        }else if(orderType.equals("1000116")){
            //问诊卡片
            Intent intent = new Intent(getContext(), QuickInquiryActivity.class);
            // Inquiry cards ignore oderId and status and only start QuickInquiryActivity.
            startActivity(intent);
        }else {
            // Any oderType not matched above is handled like the consult types: with an oderId, it
            // starts the same load.
            if(oderId!=null) {
                presenter.loadConsultOrders(autoSend, "3", Long.valueOf(ISATApplication.getLoginUserId()).longValue(), Long.valueOf(oderId).longValue());
            }
        }



        // Every path that reaches the end returns false. The only other exit is the early false
        // for messages without an order type.
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {
        //消息框长按点击事件
    }

    /**
     * Each case opens a page with the peer's account in a bundle, except 11, which starts an
     * activity for a result. Unknown ids do nothing. The method returns false in all cases.
     */
    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        Bundle bundle = new Bundle();
        switch (itemId) {
            // GroupMemberChoseActivity gets groupType 2 and the peer account. onActivityResult
            // only logs its OK result for request code 11.
            case 11:
                Intent intent = new Intent(getContext(),GroupMemberChoseActivity.class);
                intent.putExtra("groupType",2L);
                intent.putExtra("account",identify);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent,11);
                break;
            case 12:  //发送方案
                bundle.putString("account", identify);
                Navigator.openCommonPageWithBundle(getContext(), PlanListFragment.class.getName(), bundle);
                break;
            case 13: //发送资讯
                bundle.putString("account", identify);
                Navigator.openCommonPageWithBundle(getContext(), MineNewsFragment.class.getName(), bundle);
                break;
            case 14://服务包
                bundle.putString("account", identify);
                Navigator.openCommonPageWithBundle(getContext(), RecommendPacketFragment.class.getName(), bundle);
                break;
            case 17://doctor profile
                // A non-numeric identify is swallowed here, so the profile page still opens, but
                // with a bundle that has no userId.
                try {
                    bundle.putLong("userId", Long.valueOf(identify));
                } catch (Exception e) {
                }
                Navigator.openCommonPageWithBundle(getContext(), ProfileFragment.class.getName(), bundle);
                break;
            default:
                break;
        }
        //不覆盖已有的点击事件
        return false;
    }

    @Override
    public void onEnterToChatDetails() {
        // Group chats open the group details only if the SDK still knows the group locally.
        // Otherwise a toast is shown and nothing opens. Chat rooms do nothing.
        if (chatType== EaseConstant.CHATTYPE_GROUP) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
            if (group == null) {
                Toast.makeText(getActivity(), R.string.gorup_not_found, Toast.LENGTH_SHORT).show();
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("identify", toChatUsername);
            Navigator.openCommonPageWithBundle(getContext(), GroupDetailFragment.class.getName(), bundle);
        }else if (chatType == EaseConstant.CHATTYPE_CHATROOM) {

        }else if (chatType == EaseConstant.CHATTYPE_SINGLE) {
            // For single chats, an identify that is missing, non-numeric or 0 leaves userIdlong at
            // 0, and the method returns without opening anything.
            long userIdlong = 0L ;
            try {
                userIdlong = Long.valueOf(identify);
            }catch (Exception e){}

            if (userIdlong == 0L) {
                return;
            }else {
               // intype 1003105 opens the counselor detail page without arguments. userId equal to
               // one of the four fixed label strings opens nothing.
               if(intype == 1003105L){
                   Navigator.openCommonPage(getContext(), CounselorDetailFragment.class.getName());
               }else if(userId.equals("关注我的")||userId.equals("系统消息")||userId.equals("工作通知")||userId.equals("患者分配")){

               }else {
                    // In this branch userId must be numeric. For example, "1024" opens the patient
                    // info page with userId 1024L.
                    Bundle bundle = new Bundle();
                    bundle.putLong("userId", Long.valueOf(userId));
                    Navigator.openCommonPageWithBundle(getContext(), PatientInfoFragment.class.getName(), bundle);
               }
            }

        }
    }

    @Override
    public void onAvatarClick(String username) {
        //头像点击事件
    }

    @Override
    public void onEnterToChatDetails1() {

    }

    @Override
    public void onAvatarLongClick(String username) {

        // A long press on an avatar inserts an @ mention of that user into the input.
        inputAtUsername(username);
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        // Command messages get no extra handling here. They are passed straight to the base class.
        super.onCmdMessageReceived(messages);
    }

    /**
     * The two methods must agree: getCustomChatRowType picks a type number and getCustomChatRow
     * supplies the presenter for the same kinds of message. Only text messages get custom
     * handling.
     */
    private final class ChatRowProvider implements EaseCustomChatRowProvider {
        @Override
        public int getCustomChatRowTypeCount() {
            // The provider declares 14 custom types, while getCustomChatRowType only returns 0 to
            // 6 and 9.
            return 14;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            // The flags are checked in order, so the first matching one wins. A received voice
            // call gives 2 and a sent one gives 1; video calls give 4 and 3; a recall notice gives
            // 9. This holds even if conference attributes are also set.
            if (message.getType() == EMMessage.Type.TXT) {
                if (message.getBooleanAttribute("is_voice_call", false)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? 2 : 1;
                }else if (message.getBooleanAttribute("is_video_call", false)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? 4 : 3;
                } else if (message.getBooleanAttribute("message_recall", false)) {
                    return 9;
                }else if(!"".equals(message.getStringAttribute("conferenceId",""))){
                    return 5;
                }else {
                    String actionType = message.getStringAttribute("em_conference_op","");
                    if("invite".equals(actionType)){
                        return 6;
                    }
                }
            }
            return 0;
        }

        @Override
        public EaseChatRowPresenter getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
            // Voice and video calls share VoiceCallChatRow. Recall notices, including the local
            // ones saved by onActivityResult with message_recall set, use RecallChatRow.
            if(message.getType() == EMMessage.Type.TXT){
                if (message.getBooleanAttribute("is_voice_call", false)
                        || message.getBooleanAttribute("is_video_call", false)) {
                    return new VoiceCallChatRow();
                }else  if (message.getBooleanAttribute("message_recall", false)) {
                    return new RecallChatRow();
                }
            }
            // Conference messages and every non-text message get null here, even though some of
            // them have a type number above.
            return null;
        }

    }


    /**
     * Sticky delivery lets a card chosen on another page reach this chat after it opens. The
     * sticky event is removed once handled, so it is not delivered again on a later registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(CardItem event) {
        Log.d("date1", "onMessageEvent: " + event.toString());
        if(event != null){
            EventBus.getDefault().removeStickyEvent(event);
            // Each card handler follows the same steps: build a text message with a fixed
            // placeholder body, attach the item as JSON with a userAction code and a per-kind
            // flag, match the chat type, send, then refresh the list. The codes are 101 for cards,
            // 105 for services, 104 for visits, 100 for articles and 103 for plans.
            EMMessage cardMess = EMMessage.createTxtSendMessage("[自定义消息]",toChatUsername);
            cardMess.setAttribute("cardObj",new Gson().toJson(event));
            cardMess.setAttribute("userAction",101L);
            cardMess.setAttribute("IMname", UserSession.getInstance().getImName());
            cardMess.setAttribute("IMicon", UserSession.getInstance().getAvatarUrl());
            cardMess.setAttribute("extra_groud_card",true);
            // The message chat type follows chatType. If chatType is none of the three constants,
            // the message keeps the type it was created with.
            if(chatType == EaseConstant.CHATTYPE_GROUP){
                cardMess.setChatType(EMMessage.ChatType.GroupChat);
            }else if(chatType == EaseConstant.CHATTYPE_CHATROOM){
                cardMess.setChatType(EMMessage.ChatType.ChatRoom);
            }else if(chatType == EaseConstant.CHATTYPE_SINGLE){
                cardMess.setChatType(EMMessage.ChatType.Chat);

            }
            EMClient.getInstance().chatManager().sendMessage(cardMess);
            messageList.refresh();
        }
    }

    /**
     * A chosen special service is sent as JSON under "servInfoObj", with userAction 105 and the
     * extra_groud_card1 flag.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(SpecialService event) {
        if(event != null ){
            EventBus.getDefault().removeStickyEvent(event);
            EMMessage cardMess = EMMessage.createTxtSendMessage("[自定义消息]",toChatUsername);
            cardMess.setAttribute("servInfoObj",new Gson().toJson(event));
            cardMess.setAttribute("userAction",105L);
            cardMess.setAttribute("IMname", UserSession.getInstance().getImName());
            cardMess.setAttribute("IMicon", UserSession.getInstance().getAvatarUrl());
            cardMess.setAttribute("extra_groud_card1",true);
            if(chatType == EaseConstant.CHATTYPE_GROUP){
                cardMess.setChatType(EMMessage.ChatType.GroupChat);
            }else if(chatType == EaseConstant.CHATTYPE_CHATROOM){
                cardMess.setChatType(EMMessage.ChatType.ChatRoom);
            }else if(chatType == EaseConstant.CHATTYPE_SINGLE){
                cardMess.setChatType(EMMessage.ChatType.Chat);

            }
            EMClient.getInstance().chatManager().sendMessage(cardMess);
            messageList.refresh();
        }
    }
    /**
     * A chosen visit is sent as JSON under "visitObj", with userAction 104 and the
     * extra_groud_card2 flag.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(VisitItem event){
        if(event != null){
            EventBus.getDefault().removeStickyEvent(event);
            EMMessage cardMess = EMMessage.createTxtSendMessage("[自定义消息]",toChatUsername);
            cardMess.setAttribute("visitObj",new Gson().toJson(event));
            cardMess.setAttribute("userAction", 104L);
            cardMess.setAttribute("extra_groud_card2",true);
            cardMess.setAttribute("IMname", UserSession.getInstance().getImName());
            cardMess.setAttribute("IMicon", UserSession.getInstance().getAvatarUrl());
            if(chatType == EaseConstant.CHATTYPE_GROUP){
                cardMess.setChatType(EMMessage.ChatType.GroupChat);
            }else if(chatType == EaseConstant.CHATTYPE_CHATROOM){
                cardMess.setChatType(EMMessage.ChatType.ChatRoom);
            }else if(chatType == EaseConstant.CHATTYPE_SINGLE){
                cardMess.setChatType(EMMessage.ChatType.Chat);

            }
            EMClient.getInstance().chatManager().sendMessage(cardMess);
            messageList.refresh();
        }
    }

    /**
     * A chosen article is sent as JSON under "articleObj", with userAction 100 and the
     * extra_groud_card4 flag.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ArticleItem event) {
        if(event != null){
            EventBus.getDefault().removeStickyEvent(event);
            EMMessage cardMess = EMMessage.createTxtSendMessage("[自定义消息]",toChatUsername);

            cardMess.setAttribute("articleObj",new Gson().toJson(event));
            cardMess.setAttribute("userAction",100L);
            cardMess.setAttribute("IMname", UserSession.getInstance().getImName());
            cardMess.setAttribute("IMicon", UserSession.getInstance().getAvatarUrl());
            cardMess.setAttribute("extra_groud_card4",true);

            if(chatType == EaseConstant.CHATTYPE_GROUP){
                cardMess.setChatType(EMMessage.ChatType.GroupChat);
            }else if(chatType == EaseConstant.CHATTYPE_CHATROOM){
                cardMess.setChatType(EMMessage.ChatType.ChatRoom);
            }else if(chatType == EaseConstant.CHATTYPE_SINGLE){
                cardMess.setChatType(EMMessage.ChatType.Chat);

            }
            EMClient.getInstance().chatManager().sendMessage(cardMess);
            messageList.refresh();
        }
    }

    /**
     * PlanInfo is not serialized directly. Only its name, description and id are copied into a
     * PlanItem, and the planId becomes a string, so the id 7 is sent as "7".
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PlanInfo event) {
        if(event != null){
            EventBus.getDefault().removeStickyEvent(event);
            EMMessage cardMess = EMMessage.createTxtSendMessage("[自定义消息]",toChatUsername);
            PlanItem p = new PlanItem();
            p.setTitle(event.planName);
            p.setHtmlContent(event.planDesp);
            p.setPlanId(String.valueOf(event.planId));
            cardMess.setAttribute("planObj",new Gson().toJson(p));
            cardMess.setAttribute("userAction",103L);
            cardMess.setAttribute("IMname", UserSession.getInstance().getImName());
            cardMess.setAttribute("IMicon", UserSession.getInstance().getAvatarUrl());
            cardMess.setAttribute("extra_groud_card3",true);
            if(chatType == EaseConstant.CHATTYPE_GROUP){
                cardMess.setChatType(EMMessage.ChatType.GroupChat);
            }else if(chatType == EaseConstant.CHATTYPE_CHATROOM){
                cardMess.setChatType(EMMessage.ChatType.ChatRoom);
            }else if(chatType == EaseConstant.CHATTYPE_SINGLE){
                cardMess.setChatType(EMMessage.ChatType.Chat);

            }
            EMClient.getInstance().chatManager().sendMessage(cardMess);
            messageList.refresh();
        }
    }

    /**
     * These order handlers are not sticky and act only while the fragment is registered. Each
     * returns early for another presenter's event, for any eventType other than 1000, or for a
     * null or empty list.
     */
    @Subscribe
    public void onEvent(AppointListEvent event){
        if(event.presenter != presenter) {return; }
        if(event.eventType == 1000){
            List<AppointOrderItem> list = event.docOderList;
            if(list == null || list.isEmpty()) {return; }
            Bundle bundle = new Bundle();
            // Only the first item is used; an empty list opens nothing.
            bundle.putParcelable("item", list.get(0));
          Navigator.openCommonPageWithBundle(getContext(), AppointDetailFragment.class.getName(),bundle);
        }
    }

    /**
     * The first consult order is passed to ConsultDetailFragment together with a fixed statustype
     * of "0".
     */
    @Subscribe
    public void onEvent(OrderListConsultEvent event){
        if(event.presenter != presenter) {return; }
        if(event.eventType == 1000){
           List<OrderConsultDetail> list = event.data;
            if(list == null || list.isEmpty()) {return; }
            Bundle bundle = new Bundle();
            bundle.putParcelable("orderdetail",
                    list.get(0));

            bundle.putString("statustype","0");
            Navigator.openCommonPageWithBundle(getContext(), ConsultDetailFragment.class.getName(),bundle
            );
        }
    }
    /**
     * This handler does not open a page. It starts a second consult load, keyed by the servId of
     * the first order, and the result again comes back through these handlers.
     */
    @Subscribe
    public void onEvent(OrderList1Event event) {
        if (event.presenter != presenter) {
            return;
        }
        if (event.eventType == 1000) {
            List<Order1Detail> list = event.orderList;
            if (list == null || list.isEmpty()) {
                return;
            }
            presenter.loadConsultOrders(autoSend, "3", Long.valueOf(ISATApplication.getLoginUserId()).longValue(), list.get(0).getServId());
        }
    }
    /**
     * The page opens with the orderId of the first service order in the list.
     */
    @Subscribe
    public void onEvent(ServiceOrderListEvent event) {
        if (event.presenter != presenter) {
            return;
        }

        if (event.eventType == 1000) {
            List<ServiceOrder> list = event.dataList;
            if (list == null || list.isEmpty()) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putLong("orderId",event.dataList.get(0).orderId);
                        Navigator.openCommonPageWithBundle(getContext(),ServiceOrderDetailFragment.class.getName(),bundle);

        }
    }

    /**
     * Results from activities started by this fragment. The first switch handles only RESULT_OK
     * results, and the context-menu block after it checks its own result codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 11:
                    Log.v("1","1");
                    break;
                case 12:
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            // Only a non-null result Intent with a non-null Uri is sent as a file.
                            sendFileByUri(uri);
                        }
                    }
                    break;
                case 15:
                    if (data != null) {
                        String username = data.getStringExtra("username");
                        // The chosen username from request 15 is inserted as an @ mention.
                        inputAtUsername(username, false);
                    }
                    break;

                default:
                    break;
            }
        }

        // context menu result
        if (requestCode == 14) {
            // This block sits outside the RESULT_OK check because RESULT_OK is -1, while the
            // context menu answers with codes 1 to 4. Code 2 deletes, 1 copies, 3 does nothing and
            // 4 recalls, all acting on contextMenuMessage.
            if(resultCode == 2){
                // The message is removed from the local conversation and its ding-read record is
                // deleted as well.
                conversation.removeMessage(contextMenuMessage.getMsgId());
                messageList.refresh();
                EaseDingMessageHelper.get().delete(contextMenuMessage);
            }else if(resultCode == 1){
                // The copy casts the body to EMTextMessageBody, so it expects the long-pressed
                // message to be a text message.
                clipboard.setPrimaryClip(ClipData.newPlainText(null, ((EMTextMessageBody) contextMenuMessage.getBody()).getMessage()));
            }else if(resultCode == 3){

            }else if (resultCode == 4){
                // recallMessage can throw HyphenateException, so the recall runs on a new thread.
                // Errors are shown as a toast posted back to the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A local notice message takes the recalled message's place. It
                            // carries the localized recall text and message_recall, so
                            // ChatRowProvider renders it with RecallChatRow.
                            EMMessage redrectMessage = EMMessage.createTxtSendMessage(" ", contextMenuMessage.getTo());
                            EMTextMessageBody lTxtBody = new EMTextMessageBody(getResources().getString(R.string.msg_recall_by_self));
                            redrectMessage.addBody(lTxtBody);
                            // Copying the original message time keeps the notice at the recalled
                            // message's position in the list.
                            redrectMessage.setMsgTime(contextMenuMessage.getMsgTime());
                            redrectMessage.setLocalTime(contextMenuMessage.getMsgTime());
                            redrectMessage.setAttribute("message_recall", true);
                            redrectMessage.setStatus(EMMessage.Status.SUCCESS);
                            // The notice is saved only after recallMessage returns. If the recall
                            // throws, no notice is saved.
                            EMClient.getInstance().chatManager().recallMessage(contextMenuMessage);
                            EMClient.getInstance().chatManager().saveMessage(redrectMessage);
                            messageList.refresh();
                        } catch (final HyphenateException e) {
                            e.printStackTrace();
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }).start();

                // This runs right after the thread starts, without waiting for the recall to
                // finish or fail.
                EaseDingMessageHelper.get().delete(contextMenuMessage);



            }
        }

    }
}
