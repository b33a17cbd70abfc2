/*
 * Shows a consultation chat screen built on the EaseUI chat fragment, and acts as its own chat
 * helper for avatar, bubble, menu and outgoing-message hooks. onCreate copies the fragment
 * arguments into fields, and setUpView wires the title bar, the emoji menu and, for one inType
 * value, the start/end and message buttons to a ChatPresenter. Presenter results come back as
 * EventBus events, which are ignored unless they carry this fragment's own presenter.
 * ImStatus1Event and OrderStepOpEvent hold the shared consultStatus, orderId, isTalk and deadTime
 * state, and drive a single CountDownTimer. Sticky item events are sent as custom text messages
 * with a JSON attribute and a userAction code, which onMessageBubbleClick later reads back to open
 * the matching page.
 */
package com.valdeza.counselor.ui.contact;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.model.EaseDingMessageHelper;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EasyUtils;
import com.valdeza.counselor.AppComponent;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.UserSession;
import com.valdeza.counselor.db.EmojiGroupRepo;
import com.valdeza.counselor.db.ContactRecord;
import com.valdeza.counselor.event.Group1Event;
import com.valdeza.counselor.event.ImOpenEvent;
import com.valdeza.counselor.event.ImStatus1Event;
import com.valdeza.counselor.event.NewsInfoEvent;
import com.valdeza.counselor.event.OrderStepOpEvent;
import com.valdeza.counselor.event.SendWxEvent;
import com.valdeza.counselor.model.entity.followup.BaseVisit;
import com.valdeza.counselor.model.entity.im.ArticleItem;
import com.valdeza.counselor.model.entity.im.CardItem;
import com.valdeza.counselor.model.entity.im.PatientMessageItem;
import com.valdeza.counselor.model.entity.im.PatientMessageSettingItem;
import com.valdeza.counselor.model.entity.im.PlanItem;
import com.valdeza.counselor.model.entity.im.TeamWorkItem;
import com.valdeza.counselor.model.entity.im.VisitItem;
import com.valdeza.counselor.model.entity.news.News;
import com.valdeza.counselor.model.entity.org.SpecialService1;
import com.valdeza.counselor.ui.activity.DoctorMainActivity;
import com.valdeza.counselor.ui.activity.GroupMemberChoseActivity;
import com.valdeza.counselor.ui.activity.tim.Chat1Activity;
import com.valdeza.counselor.ui.adapter.FragmentTabPagerAdapter;
import com.valdeza.counselor.ui.followup.ProfileFragment;
import com.valdeza.counselor.ui.followup.VisitDetailFragment;
import com.valdeza.counselor.ui.fragment2.CounselorDetailFragment;
import com.valdeza.counselor.ui.fragment2.EvaluateDetailFragment;
import com.valdeza.counselor.ui.fragment2.WebFragment;
import com.valdeza.counselor.ui.fragment2.WorkStatusResponseFragment;
import com.valdeza.counselor.ui.news.BlankFragment;
import com.valdeza.counselor.ui.news.ImageNewsDetailFragment;
import com.valdeza.counselor.ui.news.MineNewsFragment;
import com.valdeza.counselor.ui.fragment.order.ContactPickerFragment;
import com.valdeza.counselor.ui.plan.PlanListFragment;
import com.valdeza.counselor.ui.presenter.ChatPresenter;
import com.valdeza.counselor.ui.service.RecommendPacketFragment;
import com.valdeza.counselor.model.entity.org.SpecialService;
import com.valdeza.counselor.ui.service.ServiceDetailFragment2;
import com.valdeza.counselor.chat.RecallChatRow;
import com.valdeza.counselor.chat.VoiceCallChatRow;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.TimeFormatUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConsultChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper {

    /**
     * Conversation key taken from the "userId" argument. It is usually numeric and is parsed with
     * Long.valueOf for presenter calls and navigation, but it is also compared against fixed names
     * such as "工作通知", which switches the fragment to the tabbed layout.
     */
    String userId;
    /**
     * Taken from the "identify" argument. It is sent as the "user" attribute on every outgoing
     * message and as "account" to the extend-menu pages, and it is parsed as a long when opening
     * detail pages.
     */
    String identify;
    String photo;
    String username;
    /**
     * Taken from the "intype" argument. 1003104 enables the consultation status lookup and
     * buttons, while 1003105 and 1003103 choose which detail page onEnterToChatDetails opens.
     */
    long inType;
    /**
     * visitItem, articleItem and teamWorkItem hold the last card parsed from a clicked bubble, so
     * the dispatch after the parsing loop can read it.
     */
    VisitItem visitItem;
    ArticleItem articleItem;
    TeamWorkItem teamWorkItem;
    /**
     * Created in onCreate, and compared by identity with event.presenter so that only this
     * fragment's own requests are acted on.
     */
    ChatPresenter presenter;
    /**
     * Remaining milliseconds from the latest timer tick; set to 0 when the timer finishes.
     */
    long countdownMillis;
    /**
     * Last status received in ImStatus1Event. The values 0, 2 and 5 choose the button text and
     * which stepOrder call tv_open makes, and 5 also makes sendTextMessage forward typed text.
     */
    long consultStatus;
    /**
     * 1 or 0 copied from event.isTalk. It is only checked together with status 2.
     */
    long isTalk;
    /**
     * End time text in the "yyyy-MM-dd HH:mm:ss" pattern, taken from ImStatus1Event.deadTime or
     * OrderStepOpEvent.rtnMsg.
     */
    String deadTime;
    /**
     * The one countdown that may be running. Both start methods cancel it before they assign a new
     * one.
     */
    CountDownTimer countdownTimer;
    /**
     * Order id from ImStatus1Event. No stepOrder call is made while it is 0 or less.
     */
    long orderId;
    String detailsId;
    /**
     * The "talk" argument. The two patient-message event handlers act only when it is non-null.
     */
    String talkText;
    /**
     * tabLayout, viewPager and pagerAdapter are only set up for the "工作通知" conversation.
     */
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentTabPagerAdapter pagerAdapter;

    /**
     * Cleared after the first outgoing message passes through onSetMessageAttributes, so
     * sendWeixin is tried at most once per fragment instance.
     */
    boolean firstMessage = true;

    /**
     * Called from setUpView only for the "工作通知" conversation. It needs getView() to be non-null,
     * so it must run after onCreateView. The pager is set up only when the inflated layout
     * contains R.id.pager.
     */
    private void initTabs() {

        tabLayout = (TabLayout) getView().findViewById(R.id.tab_layout);
        viewPager = (ViewPager) getView().findViewById(R.id.pager);

        if (viewPager != null) {
            setupPager(viewPager);
        }
    }

    /**
     * Two independent switches. Request 14 carries the context-menu choice for contextMenuMessage
     * in resultCode (2 delete, 1 copy, 4 recall). Any request that returns Activity.RESULT_OK (-1)
     * is then matched by request code. Because -1 is none of 2, 1 or 4, one result never triggers
     * both switches.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 14) {
            switch (resultCode) {
                case 2:
                    // Delete removes the message from the local conversation only, redraws the
                    // list and drops its ding-tracking entry.
                    conversation.removeMessage(contextMenuMessage.getMsgId());
                    messageList.refresh();
                    EaseDingMessageHelper.get().delete(contextMenuMessage);
                    break;
                case 1:
                    // Copy casts the body to EMTextMessageBody, so it relies on the menu being
                    // offered for text messages.
                    ClipData clip = ClipData.newPlainText(null, ((EMTextMessageBody) contextMenuMessage.getBody()).getMessage());
                    clipboard.setPrimaryClip(clip);

                    break;
                case 4:
                    // Recall runs on a worker thread because recallMessage is called synchronously
                    // and can throw HyphenateException.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                //send recall message
                                EMMessage message = EMMessage.createTxtSendMessage(" ", contextMenuMessage.getTo());
                                message.addBody(new EMTextMessageBody(getResources().getString(R.string.msg_recall_by_self)));
                                message.setMsgTime(contextMenuMessage.getMsgTime());
                                message.setLocalTime(contextMenuMessage.getMsgTime());
                                message.setAttribute("message_recall", true);
                                message.setStatus(EMMessage.Status.SUCCESS);
                                // The recall runs before the save. If recall throws, the
                                // replacement is never saved and the error text is shown as a
                                // toast on the UI thread.
                                EMClient.getInstance().chatManager().recallMessage(contextMenuMessage);
                                EMClient.getInstance().chatManager().saveMessage(message);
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
                    // The ding entry is deleted straight away on the calling thread, without
                    // waiting for the recall outcome.
                    EaseDingMessageHelper.get().delete(contextMenuMessage);
                    break;
                default:
                    break;
            }
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Result of the calling-card picker started for item 11 in onExtendMenuItemClick;
                // it is only logged.
                case 11:
                    Log.v("1", "1");
                    break;
                case 12:
                    if (intent != null) {
                        Uri uri = intent.getData();
                        if (uri != null) {
                            // A picked file is sent only when both the intent and its data Uri are
                            // present.
                            sendFileByUri(uri);
                        }
                    }
                    break;

                case 15:
                    if (intent != null) {
                        String username = intent.getStringExtra("username");
                        // Inserts an @mention of the returned username into the input box.
                        inputAtUsername(username, false);
                    }
                    break;


                default:
                    break;
            }
        }


    }

    @Override
    public void onAvatarClick(String username) {
    }

    @Override
    public void onAvatarLongClick(String username) {
        inputAtUsername(username);
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        super.onCmdMessageReceived(messages);
    }

    /**
     * Reads the arguments before any view exists. The presenter is created even without arguments,
     * so later presenter calls and event filters have an object to compare with.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        presenter = new ChatPresenter();
        if (bundle != null) {
            userId = bundle.getString("userId");
            photo = bundle.getString("photo");
            identify = bundle.getString("identify");
            username = bundle.getString("username");
            inType = bundle.getLong("intype");
            bundle.getString("chat_group");
            bundle.getInt("chat_group_work");
            bundle.getLong("grouptype");
            detailsId = bundle.getString("detailsId");
            talkText = bundle.getString("talk");
            // For consultation chats the status lookup starts here, and its answer arrives as
            // ImStatus1Event. Long.valueOf throws NumberFormatException when userId is not
            // numeric.
            if (inType == 1003104) {
                presenter.updateImStatus(ISATApplication.getLoginUserId(), Long.valueOf(userId), detailsId);

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // "工作通知" gets the ease_fragment_chat1 layout, which setUpView then fills with tabs. Every
        // other conversation uses the base layout.
        if (userId != null && userId.equals("工作通知")) {
            return inflater.inflate(R.layout.ease_fragment_chat1, container, false);
        } else {

            // Message roaming is requested only when the app setting allows it and the chat is not
            // a chat room.
            return super.onCreateView(inflater, container, savedInstanceState,
                    AppComponent.getInstance().isMsgRoaming() && chatType != EaseConstant.CHATTYPE_CHATROOM);

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happens in onStart and removal only in onDestroy, so events are still
        // received while the fragment is stopped.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment becomes visible, so the check stops a second
        // registration. Sticky events posted before registration are delivered when it happens.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onEnterToChatDetails() {
        // Group chats open the group detail page with the group id, and chat rooms do nothing.
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            EMClient.getInstance().groupManager().getGroup(toChatUsername);
            Bundle bundle = new Bundle();
            bundle.putString("identify", toChatUsername);
            Navigator.openCommonPageWithBundle(getContext(), GroupDetailFragment.class.getName(), bundle);


        } else if (chatType == EaseConstant.CHATTYPE_CHATROOM) {

        } else if (chatType == EaseConstant.CHATTYPE_SINGLE) {

            long id = 0;

            try {
                // A non-numeric identify leaves id at 0. For example, "abc" fails to parse and the
                // method returns without opening anything.
                id = Long.valueOf(identify);
            } catch (Exception e) {
            }

            if (id == 0) {
                return;
            }
            // 1003105 opens the counselor page with no arguments, and 1003103 opens the evaluation
            // page for userId.
            if (inType == 1003105) {
                Navigator.openCommonPage(getContext(), CounselorDetailFragment.class.getName());
            } else if (inType == 1003103) {
                Bundle bundle = new Bundle();
                bundle.putLong("userId", Long.valueOf(userId));
                Navigator.openCommonPageWithBundle(getContext(), EvaluateDetailFragment.class.getName(), bundle);
            } else {
                // These four named system conversations have no detail page. Any other userId must
                // be numeric for the patient page.
                if (userId.equals("关注我的") || userId.equals("系统消息") || userId.equals("工作通知") || userId.equals("患者分配")) {

                } else {
                    Bundle bundle = new Bundle();
                    bundle.putLong("userId", Long.valueOf(userId));
                    Navigator.openCommonPageWithBundle(getContext(), PatientInfoFragment.class.getName(), bundle);
                }


            }
        }
    }

    /**
     * Opens the contact picker with the conversation's id under the lowercase key "userid" and its
     * display name.
     */
    @Override
    public void onEnterToChatDetails1() {
        if (userId != null) {
            Bundle bundle = new Bundle();
            bundle.putString("userid", userId);
            bundle.putString("username", username);

            Navigator.openCommonPageWithBundle(getContext(), ContactPickerFragment.class.getName(), bundle);
        }
    }


    /**
     * A sticky handler on the main thread. It removes the sticky event before sending, so the card
     * goes out once and is not delivered again to the next chat that registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(CardItem cardItem) {
        Log.d("date1", "onMessageEvent: " + cardItem.toString());
        if (cardItem != null) {
            EventBus.getDefault().removeStickyEvent(cardItem);
            // Custom messages carry the placeholder text "[自定义消息]" and keep their payload in
            // attributes. Here that is the card JSON under "cardObj" with userAction 101, which
            // onMessageBubbleClick parses back.
            EMMessage message = EMMessage.createTxtSendMessage("[自定义消息]", toChatUsername);
            message.setAttribute("cardObj", new Gson().toJson(cardItem));
            message.setAttribute("userAction", 101L);
            message.setAttribute("userid", String.valueOf(ISATApplication.getLoginUserId()));
            message.setAttribute("IMname", UserSession.getInstance().getNickname());
            message.setAttribute("IMicon", UserSession.getInstance().getAvatarUrl());
            message.setAttribute("extra_groud_card", true);
            // The EaseConstant chat type is mapped to EMMessage.ChatType before sending. The same
            // mapping is repeated in each item handler below.
            if (chatType == EaseConstant.CHATTYPE_GROUP) {
                message.setChatType(EMMessage.ChatType.GroupChat);
            } else if (chatType == EaseConstant.CHATTYPE_CHATROOM) {
                message.setChatType(EMMessage.ChatType.ChatRoom);
            } else if (chatType == EaseConstant.CHATTYPE_SINGLE) {
                message.setChatType(EMMessage.ChatType.Chat);
            }
            EMClient.getInstance().chatManager().sendMessage(message);
            // Refreshing the list makes the sent card appear without waiting for a callback.
            messageList.refresh();
        }

    }


    /**
     * Acts only when talkText is set and the item's otherInfo userId equals this chat's userId, so
     * an item meant for another conversation stays sticky.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PatientMessageItem patientMessageItem) {


        Log.d("date1", "onMessageEvent: " + userId);
        if (patientMessageItem != null && talkText != null && talkText.equals(talkText) && patientMessageItem.getOtherInfo().getUserId().equals(userId)) {
            EventBus.getDefault().removeStickyEvent(patientMessageItem);
            EMMessage message = EMMessage.createTxtSendMessage("[自定义消息]", toChatUsername);
            message.setAttribute("otherInfo", new Gson().toJson(patientMessageItem.getOtherInfo()));
            // userAction 109. The sender id and name come from the item's contact info, not from
            // the logged-in user, while the icon is still the user's avatar.
            message.setAttribute("userAction", 109L);
            message.setAttribute("userid", patientMessageItem.getOtherInfo().getOtherInfo().getContactsInfo().getContactsId());
            message.setAttribute("IMname", patientMessageItem.getOtherInfo().getOtherInfo().getContactsInfo().getContactsName());
            message.setAttribute("IMicon", UserSession.getInstance().getAvatarUrl());
            message.setAttribute("extra_groud_card11", true);

            if (chatType == EaseConstant.CHATTYPE_GROUP) {
                message.setChatType(EMMessage.ChatType.GroupChat);
            } else if (chatType == EaseConstant.CHATTYPE_CHATROOM) {
                message.setChatType(EMMessage.ChatType.ChatRoom);
            } else if (chatType == EaseConstant.CHATTYPE_SINGLE) {
                message.setChatType(EMMessage.ChatType.Chat);
            }
            EMClient.getInstance().chatManager().sendMessage(message);
            messageList.refresh();
            // After sending, the hosting activity is closed.
            getActivity().finish();
        }

    }

    /**
     * Uses the same userId and talkText filter as the handler above, but takes the text and
     * userAction from the item itself, with the logged-in user's real name as sender.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PatientMessageSettingItem patientMessageItem) {
        Log.d("date1", "onMessageEvent: " + userId);
        if (patientMessageItem != null && talkText != null && talkText.equals(talkText) && patientMessageItem.getOtherInfo().getUserId().equals(userId)) {
            EventBus.getDefault().removeStickyEvent(patientMessageItem);
            EMMessage message = EMMessage.createTxtSendMessage("[自定义消息]", toChatUsername);
            new Gson().toJson(patientMessageItem.getOtherInfo());
            message.setAttribute("text", patientMessageItem.getText());
            // Long.valueOf turns the item's userAction into the long that the bubble and row code
            // compare against.
            message.setAttribute("userAction", Long.valueOf(patientMessageItem.getUserAction()).longValue());
            message.setAttribute("userid", String.valueOf(ISATApplication.getLoginUserId()));
            message.setAttribute("IMname", UserSession.getInstance().getRealName());
            message.setAttribute("IMicon", UserSession.getInstance().getAvatarUrl());

            if (chatType == EaseConstant.CHATTYPE_GROUP) {
                message.setChatType(EMMessage.ChatType.GroupChat);
            } else if (chatType == EaseConstant.CHATTYPE_CHATROOM) {
                message.setChatType(EMMessage.ChatType.ChatRoom);
            } else if (chatType == EaseConstant.CHATTYPE_SINGLE) {
                message.setChatType(EMMessage.ChatType.Chat);
            }
            EMClient.getInstance().chatManager().sendMessage(message);
            messageList.refresh();
        }

    }


    /**
     * A service card goes out as servInfoObj with userAction 105. onMessageBubbleClick reads
     * servId back from it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(SpecialService1 specialService1) {

        if (specialService1 != null) {
            EventBus.getDefault().removeStickyEvent(specialService1);
            EMMessage message = EMMessage.createTxtSendMessage("[自定义消息]", toChatUsername);
            message.setAttribute("servInfoObj", new Gson().toJson(specialService1));
            message.setAttribute("userAction", 105L);
            message.setAttribute("IMname", UserSession.getInstance().getNickname());
            message.setAttribute("userid", String.valueOf(ISATApplication.getLoginUserId()));
            message.setAttribute("IMicon", UserSession.getInstance().getAvatarUrl());
            message.setAttribute("extra_groud_card1", true);
            if (chatType == EaseConstant.CHATTYPE_GROUP) {
                message.setChatType(EMMessage.ChatType.GroupChat);
            } else if (chatType == EaseConstant.CHATTYPE_CHATROOM) {
                message.setChatType(EMMessage.ChatType.ChatRoom);
            } else if (chatType == EaseConstant.CHATTYPE_SINGLE) {
                message.setChatType(EMMessage.ChatType.Chat);
            }
            EMClient.getInstance().chatManager().sendMessage(message);

            messageList.refresh();
        }

    }

    /**
     * A follow-up visit card goes out as visitObj with userAction 104. Clicking it needs visitId
     * and visitName back.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(VisitItem v) {

        if (v != null) {
            EventBus.getDefault().removeStickyEvent(v);
            EMMessage message = EMMessage.createTxtSendMessage("[自定义消息]", toChatUsername);
            message.setAttribute("visitObj", new Gson().toJson(v));
            message.setAttribute("userAction", 104L);
            message.setAttribute("extra_groud_card2", true);
            message.setAttribute("userid", String.valueOf(ISATApplication.getLoginUserId()));
            message.setAttribute("IMicon", UserSession.getInstance().getAvatarUrl());
            message.setAttribute("IMname", UserSession.getInstance().getNickname());
            if (chatType == EaseConstant.CHATTYPE_GROUP) {
                message.setChatType(EMMessage.ChatType.GroupChat);
            } else if (chatType == EaseConstant.CHATTYPE_CHATROOM) {
                message.setChatType(EMMessage.ChatType.ChatRoom);
            } else if (chatType == EaseConstant.CHATTYPE_SINGLE) {
                message.setChatType(EMMessage.ChatType.Chat);
            }
            EMClient.getInstance().chatManager().sendMessage(message);
            messageList.refresh();
        }

    }


    /**
     * An article card goes out as articleObj with userAction 100. Clicking it loads the news
     * through the presenter.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ArticleItem article) {

        if (article != null) {
            EventBus.getDefault().removeStickyEvent(article);
            EMMessage message = EMMessage.createTxtSendMessage("[自定义消息]", toChatUsername);
            message.setAttribute("articleObj", new Gson().toJson(article));
            message.setAttribute("userAction", 100L);
            message.setAttribute("userid", String.valueOf(ISATApplication.getLoginUserId()));
            message.setAttribute("IMicon", UserSession.getInstance().getAvatarUrl());
            message.setAttribute("IMname", UserSession.getInstance().getNickname());
            message.setAttribute("extra_groud_card4", true);
            if (chatType == EaseConstant.CHATTYPE_GROUP) {
                message.setChatType(EMMessage.ChatType.GroupChat);
            } else if (chatType == EaseConstant.CHATTYPE_CHATROOM) {
                message.setChatType(EMMessage.ChatType.ChatRoom);
            } else if (chatType == EaseConstant.CHATTYPE_SINGLE) {
                message.setChatType(EMMessage.ChatType.Chat);
            }
            EMClient.getInstance().chatManager().sendMessage(message);
            messageList.refresh();
        }

    }


    /**
     * A plan card goes out as planObj with userAction 103. Clicking it opens the plan detail by
     * planId.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PlanItem planItem) {

        if (planItem != null) {
            EventBus.getDefault().removeStickyEvent(planItem);
            EMMessage message = EMMessage.createTxtSendMessage("[自定义消息]", toChatUsername);
            message.setAttribute("planObj", new Gson().toJson(planItem));
            message.setAttribute("userid", String.valueOf(ISATApplication.getLoginUserId()));
            message.setAttribute("userAction", 103L);
            message.setAttribute("IMname", UserSession.getInstance().getNickname());
            message.setAttribute("IMicon", UserSession.getInstance().getAvatarUrl());
            message.setAttribute("extra_groud_card3", true);
            if (chatType == EaseConstant.CHATTYPE_GROUP) {
                message.setChatType(EMMessage.ChatType.GroupChat);
            } else if (chatType == EaseConstant.CHATTYPE_CHATROOM) {
                message.setChatType(EMMessage.ChatType.ChatRoom);
            } else if (chatType == EaseConstant.CHATTYPE_SINGLE) {
                message.setChatType(EMMessage.ChatType.Chat);
            }
            EMClient.getInstance().chatManager().sendMessage(message);
            messageList.refresh();
        }

    }

    public void onEvent(ImOpenEvent event) {
        int eventType = event.eventType;
    }

    /**
     * Answer to presenter.loadNewsInfo from an article bubble. It is not filtered by presenter
     * identity, only by eventType 1000 and a non-null presenter.
     */
    @Subscribe
    public void onEvent(NewsInfoEvent event) {
        if (event instanceof NewsInfoEvent && event.eventType == 1000 && presenter != null) {
            News news = event.newsObj;
            if (news != null && news.newsId != 0) {
                Bundle bundle = new Bundle();
                // newsStyle 1012105 opens the image news page, and any other style opens
                // BlankFragment. Both pass newsId under the key "userId", and a newsId of 0 opens
                // nothing.
                if (1012105 == news.newsStyle) {
                    bundle.putLong("userId", news.newsId);
                    Navigator.openCommonPageWithBundle(getContext(), ImageNewsDetailFragment.class.getName(), bundle);
                } else {
                    bundle.putLong("userId", news.newsId);
                    Navigator.openCommonPageWithBundle(getContext(), BlankFragment.class.getName(), bundle);
                }
            }
        }
    }

    @Subscribe
    public void onEvent(ImStatus1Event event) {
        // Only this chat's own status lookups are handled, so another open consultation chat
        // cannot change its order id or status.
        if (event.presenter != presenter) {
            return;
        }
        // Status and order id are stored for every event from this presenter, even when eventType
        // is not 1000, so a later tv_open click uses them.
        consultStatus = event.status;
        orderId = event.orderid;
        if (event.eventType == 1000) {
            if (event.isTalk) {
                isTalk = 1;
            } else {
                isTalk = 0;
            }
            long status = event.status;
            // Status 0 shows a gray start button. Status 2 with no talk shows a normal start
            // button. Status 5 shows the end button, the timer row and the input bar. For example,
            // status 2 with isTalk true matches no branch, so the views stay as they were, but the
            // countdown below still starts.
            if (status == 0) {
                tv_open.setVisibility(View.VISIBLE);
                tv_message.setVisibility(View.VISIBLE);
                tv_open.setText("启动\n问诊");
                tv_open.setBackground(getContext().getResources().getDrawable(R.drawable.bg_circle_gray));
                inputMenu.setVisibility(View.GONE);
            } else if (status == 2 && isTalk == 0) {
                tv_open.setVisibility(View.VISIBLE);
                tv_message.setVisibility(View.VISIBLE);
                tv_open.setText("启动\n问诊");
                tv_open.setBackground(getContext().getResources().getDrawable(R.drawable.bg_circle));
                inputMenu.setVisibility(View.GONE);
            } else if (event.status == 5) {
                tv_open.setVisibility(View.VISIBLE);
                tv_message.setVisibility(View.VISIBLE);
                rl.setVisibility(View.VISIBLE);
                tv_open.setText("结束\n问诊");
                tv_open.setBackground(getContext().getResources().getDrawable(R.drawable.bg_circle));
                inputMenu.setVisibility(View.VISIBLE);
            }
            // The deadline is stored and a countdown starts from it. If the time is already past,
            // no timer is started and any running one is left alone.
            deadTime = event.deadTime;
            startCountdownFromText(deadTime);
        }
    }

    @Subscribe
    public void onEvent(Group1Event event) {
        // Like the other presenter results, a group event from another chat's presenter is
        // ignored.
        if (event.presenter != presenter) {
            return;
        }
        if (event.eventType == 1000) {
            // Opens a group chat activity for the returned group id, with chatType 2 and
            // chat_group "2", and with the current Hyphenate user as identify.
            Intent intent = new Intent(getActivity(), Chat1Activity.class);
            Bundle bundle = new Bundle();
            bundle.putString("username", username);
            bundle.putString("userId", String.valueOf(event.groupId));
            bundle.putInt("sixin", 1);
            bundle.putInt("chatType", 2);
            bundle.putString("chat_group", String.valueOf(2));
            bundle.putString("identify", EMClient.getInstance().getCurrentUser());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Subscribe
    public void onEvent(OrderStepOpEvent event) {
        // Only this chat's own steps are handled, as for ImStatus1Event.
        if (event.presenter != presenter) {
            return;
        }
        if (event.eventType == 1000) {
            // consultStatus still holds the status from before the step. Ending (5) or a closed
            // chat (0) hides the timer row and input and shows a gray start button. Starting from
            // status 2 without talk shows the end button, the row and the input.
            if (consultStatus == 5) {
                rl.setVisibility(View.GONE);
                tv_open.setText("启动\n问诊");
                tv_open.setBackground(getContext().getResources().getDrawable(R.drawable.bg_circle_gray));
                inputMenu.setVisibility(View.GONE);
            } else if (consultStatus == 0) {
                rl.setVisibility(View.GONE);
                tv_open.setText("启动\n问诊");
                tv_open.setBackground(getContext().getResources().getDrawable(R.drawable.bg_circle_gray));
                inputMenu.setVisibility(View.GONE);
            } else if (consultStatus == 2 && isTalk == 0) {
                rl.setVisibility(View.VISIBLE);
                tv_open.setText("结束\n问诊");
                tv_open.setBackground(getContext().getResources().getDrawable(R.drawable.bg_circle));
                inputMenu.setVisibility(View.VISIBLE);
            }
            // rtnMsg is used as the new deadline. A past or unparseable time starts no new timer.
            deadTime = event.rtnMsg;
            startCountdown(deadTime);
            // When detailsId is known, the status is fetched again, and the resulting
            // ImStatus1Event replaces consultStatus, isTalk and the deadline.
            if (detailsId != null) {
                presenter.updateImStatus(ISATApplication.getLoginUserId(), Long.valueOf(userId), detailsId);
            }
            // Announces the change with eventType 1002. The 1000 branch here does not act on it.
            EventBus.getDefault().post(new OrderStepOpEvent(1002));
        }
    }

    @Subscribe
    public void onEvent(SendWxEvent event) {
        int eventType = event.eventType;
    }


    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        // Supplies ChatRowProvider, so call and recall messages get their own rows.
        return new ChatRowProvider();
    }

    /**
     * Handles a bubble tap in two passes over the message's ext attributes. The first pass handles
     * card payloads and the second handles share cards. false is returned in every case, including
     * after a page was opened.
     */
    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        Log.e("12", "23");

        long userAction = 0;
        long useID = 0;


        Map<String, Object> ext = message.ext();
        // Each known JSON key sets useID and userAction. If a message held several, the one met
        // last in the map's iteration order would win. Values that are null or the text "null" are
        // skipped.
        for (String key : ext.keySet()) {
            if (key.equals("cardObj")) {
                Object value = ext.get(key);
                if (value == null || value.equals("null")) {
                } else {
                    CardItem card = new Gson().fromJson(ext.get(key).toString(), CardItem.class);
                    // The ids are parsed with Long.valueOf, so a card with a non-numeric id throws
                    // NumberFormatException here.
                    useID = Long.valueOf(card.getUserId());
                    userAction = 101;

                }

            }
            if (key.equals("planObj")) {
                Object value = ext.get(key);
                if (value == null || value.equals("null")) {
                } else {
                    PlanItem card = new Gson().fromJson(ext.get(key).toString(), PlanItem.class);
                    useID = Long.valueOf(card.getPlanId());
                    userAction = 103;

                }

            }

            if (key.equals("visitObj")) {
                Object value = ext.get(key);
                if (value == null || value.equals("null")) {
                } else {
                    // visitItem, articleItem and teamWorkItem are kept in fields, and the dispatch
                    // below reads visitItem and teamWorkItem from there.
                    visitItem = new Gson().fromJson(ext.get(key).toString(), VisitItem.class);
                    useID = Long.valueOf(visitItem.getVisitId());
                    userAction = 104;
                }

            }
            if (key.equals("servInfoObj")) {
                Object value = ext.get(key);
                if (value == null || value.equals("null")) {
                } else {
                    SpecialService1 card = new Gson().fromJson(ext.get(key).toString(), SpecialService1.class);
                    useID = Long.valueOf(card.servId);
                    userAction = 105;
                }
            }

            if (key.equals("articleObj")) {
                Object value = ext.get(key);
                if (value == null || value.equals("null")) {
                } else {
                    articleItem = new Gson().fromJson(ext.get(key).toString(), ArticleItem.class);
                    useID = Long.valueOf(articleItem.getNewsId());
                    userAction = 100;
                }

            }

            if (key.equals("groupObj")) {
                Object value = ext.get(key);
                if (value == null || value.equals("null")) {
                } else {
                    teamWorkItem = new Gson().fromJson(ext.get(key).toString(), TeamWorkItem.class);
                    useID = Long.valueOf(teamWorkItem.getGroupId());
                    userAction = 106;
                }

            }
        }
        Bundle bundle = new Bundle();
        // userAction 0 means no card key was found, so none of these branches opens a page.
        if (userAction == 105) {
            // The service page gets a SpecialService that carries only servId.
            SpecialService service = new SpecialService();
            service.servId = useID;
            bundle.putParcelable("service", service);
            Navigator.openCommonPageWithBundle(getContext(), ServiceDetailFragment2.class.getName(), bundle);
        } else if (userAction == 101) {

            bundle.putLong("userId", Long.valueOf(useID));
            Navigator.openCommonPageWithBundle(getContext(), EvaluateDetailFragment.class.getName(), bundle);
        } else if (userAction == 103) {
            Navigator.openPlanDetail(getContext(), useID);
        } else if (userAction == 100) {
            // The article opens later, when the presenter posts NewsInfoEvent with the loaded
            // news.
            presenter.loadNewsInfo(useID);
        } else if (userAction == 104) {
            if (visitItem != null) {
                BaseVisit v = new BaseVisit();
                v.visitId = Long.valueOf(visitItem.getVisitId());
                v.visitName = visitItem.getVisitName();
                bundle.putParcelable("baseVisit", v);
                // The visit page also needs this chat's userId, which must be numeric.
                bundle.putLong("userId", Long.valueOf(userId));
                Navigator.openCommonPageWithBundle(getContext(), VisitDetailFragment.class.getName(), bundle);
            }

        } else if (userAction == 106) {
            if (teamWorkItem != null) {
                bundle.putParcelable("list", teamWorkItem);
                Navigator.openCommonPageWithBundle(getContext(), WorkStatusResponseFragment.class.getName(), bundle);
            }

        }

        // Share cards (userAction 107 or 108) open WebFragment. The userAction and shareURL values
        // are read from ext when the title key is reached, so the key order does not matter.
        String item = null;
        String shareURL = null;
        for (String s : ext.keySet()) {
            // The values read in these first two branches are overwritten when the "title" key is
            // reached, so only a message with a title can open WebFragment.
            if (s.equals("userAction")) {
                item = String.valueOf(ext.get(s));
                Log.e("item", item);
            } else if (s.equals("shareURL")) {
                shareURL = String.valueOf(ext.get(s));

            } else if (s.equals("title")) {
                String title = String.valueOf(ext.get(s));
                item = ext.get("userAction") == null ? null : String.valueOf(ext.get("userAction"));
                shareURL = ext.get("shareURL") == null ? null : String.valueOf(ext.get("shareURL"));
                // 107 and 108 both open WebFragment with the same three values. The shared bundle
                // may already hold keys from the first pass.
                if (item != null && item.equals("107")) {
                    bundle.putString("shareURL", shareURL);
                    bundle.putString("title", title);
                    bundle.putString("userAction", item);
                    Navigator.openCommonPageWithBundle(getContext(), WebFragment.class.getName(), bundle);
                } else if (item != null && item.equals("108")) {
                    bundle.putString("shareURL", shareURL);
                    bundle.putString("title", title);
                    bundle.putString("userAction", item);
                    Navigator.openCommonPageWithBundle(getContext(), WebFragment.class.getName(), bundle);
                }
            }
        }

        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {
        Log.e("1", "1");
    }


    /**
     * EaseUI calls this for each message this fragment sends, before it goes out. Every message
     * gets the sender's identity and avatar attributes below.
     */
    @Override
    public void onSetMessageAttributes(EMMessage message) {
        // Only the first text message of a single chat is also passed on to the presenter
        if (firstMessage) {
            if (message.getType() == EMMessage.Type.TXT && chatType == EaseConstant.CHATTYPE_SINGLE) {
                EMTextMessageBody emTextMessageBody = (EMTextMessageBody) message.getBody();
                // The text goes through EaseSmileUtils and a throwaway TextView, and the
                // TextView's text as a plain String is what the presenter receives.
                Spannable span = EaseSmileUtils.getSmiledText(getContext(), emTextMessageBody.getMessage());
                TextView textView = new TextView(getContext());
                textView.setText(span,TextView.BufferType.SPANNABLE);
                String msg =  textView.getText().toString();
                // A userId that is null or not numeric, such as a named system conversation, is
                // not passed on.
                try {
                    presenter.sendWeixin(Long.valueOf(userId), msg);
                } catch (NumberFormatException e) {
                }
            }
            // Cleared whatever the message type or chat type, so only the very first outgoing
            // message can trigger sendWeixin.
            firstMessage = false;
        }


        EMClient.getInstance().getCurrentUser();
        // Tags the message with the current Hyphenate user, this chat's username and identify, and
        // the nickname. The avatar URL is written under four keys: head_image_url,
        // objectHeadImageUrl, IMicon and url.
        message.setAttribute("em_robot_message", EMClient.getInstance().getCurrentUser());

        message.setAttribute("user_name", username);
        message.setAttribute("user", identify);
        String headimageurl = UserSession.getInstance().getAvatarUrl();
        message.setAttribute("head_image_url", headimageurl);
        message.setAttribute("objectHeadImageUrl", headimageurl);
        UserSession.getInstance().getNickname();
        message.setAttribute("IMname", UserSession.getInstance().getNickname());
        message.setAttribute("IMicon", headimageurl);
        message.setAttribute("url", headimageurl);

    }


    /**
     * Maps messages to custom row types and row presenters. The type count must stay above the
     * largest type returned, which is 9, so 14 leaves room.
     */
    private final class ChatRowProvider implements EaseCustomChatRowProvider {
        @Override
        public int getCustomChatRowTypeCount() {
            return 14;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            // Only text messages get custom types: voice call 1 sent and 2 received, video call 3
            // and 4, recall 9, conference 5, invite 6. Everything else is 0, the default.
            if (message.getType() == EMMessage.Type.TXT) {
                if (message.getBooleanAttribute("is_voice_call", false)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? 2 : 1;
                } else if (message.getBooleanAttribute("is_video_call", false)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? 4 : 3;
                } else if (message.getBooleanAttribute("message_recall", false)) {
                    return 9;
                } else if (!"".equals(message.getStringAttribute("conferenceId", ""))) {
                    return 5;
                } else if ("invite".equals(message.getStringAttribute("em_conference_op", ""))) {
                    return 6;
                }

            }
            return 0;
        }

        @Override
        public EaseChatRowPresenter getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
            // Only call and recall messages get a custom row. Conference and invite messages get a
            // type here but null as their presenter.
            if (message.getType() == EMMessage.Type.TXT) {
                // voice call or video call
                if (message.getBooleanAttribute("is_voice_call", false) ||
                        message.getBooleanAttribute("is_video_call", false)) {

                    return new VoiceCallChatRow();
                }else
                if (message.getBooleanAttribute("message_recall", false)) {
                    return new RecallChatRow();
                }
            }
            return null;
        }
    }


    @Override
    protected boolean turnOnTyping() {
        // The typing indicator follows the app-wide setting.
        return AppComponent.getInstance().isShowMsgTyping();
    }

    @Override
    protected void setUpView() {
        // The tabs are added before the base setup. This needs the view from onCreateView, and
        // userId must be non-null here.
        if (userId.equals("工作通知")) {
            initTabs();
        }
        // The helper must be set before super.setUpView(), so the base class routes bubble, avatar
        // and menu callbacks to this fragment.
        setChatFragmentHelper(this);
        if (chatType == EaseConstant.CHATTYPE_SINGLE) {
            Map<String, ContactRecord> contacts = AppComponent.getInstance().getContactRecordMap();

            if (contacts != null) {
                contacts.containsKey(toChatUsername);
            }

        }
        super.setUpView();
        // The consultation buttons are wired only for inType 1003104.
        if (inType == 1003104) {
            tv_message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userId != null) {
                        // Asks the presenter to open the IM helper for this patient id and the
                        // logged-in user.
                        presenter.openImHelper(Long.valueOf(userId), ISATApplication.getLoginUserId());
                    }
                }
            });
            tv_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The step sent depends on the stored status: 0 and 2-without-talk send step
                    // 4, and 5 sends step 5. Status 0 also needs detailsId. For example, with
                    // status 2 and orderId 0 the click does nothing until ImStatus1Event supplies
                    // an order id.
                    if (consultStatus == 0) {
                        if (orderId > 0 && detailsId != null) {
                            presenter.stepOrder(orderId, 4, 2, detailsId);
                        }
                    } else if (consultStatus == 2 && isTalk == 0) {

                        if (orderId > 0) {
                            presenter.stepOrder(orderId, 4, 2, detailsId);
                        }

                    } else if (consultStatus == 5) {
                        if (orderId > 0) {
                            presenter.stepOrder(orderId, 5, 2, detailsId);
                        }
                    }

                }
            });


        }
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this is the only activity in the task, the main screen is started first, so
                // going back does not leave the app.
                if (EasyUtils.isSingleActivity(getActivity())) {
                    Intent intent = new Intent(getActivity(), DoctorMainActivity.class);
                    startActivity(intent);
                }
                onBackPressed();
            }
        });
        ((EaseEmojiconMenu) inputMenu.getEmojiconMenu()).addEmojiconGroup(EmojiGroupRepo.getEmojiconGroup());

        // In group chats, a listener watches the input box for single-character insertions.
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            inputMenu.getPrimaryMenu().getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (count == 1) {
                        "@".equals(String.valueOf(s.charAt(start)));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

    }

    @Override
    protected void registerExtendMenuItem() {
        super.registerExtendMenuItem();
        // Adds the calling-card item with id 11 after the base items. Its click is handled in
        // onExtendMenuItemClick.
        inputMenu.registerExtendMenuItem(R.string.calling_card, R.drawable.ic_card, 11, extendMenuItemClickListener);


    }


    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {

        Bundle bundle = new Bundle();

        // 11 opens the member chooser for a result with groupType 2. 12, 13 and 14 open plan, news
        // and packet lists for identify. 17 opens the profile, and adds userId only when identify
        // parses as a long.
        switch (itemId) {
            case 11:

                Intent intent = new Intent(getContext(), GroupMemberChoseActivity.class);
                intent.putExtra("groupType", 2L);
                intent.putExtra("account", identify);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, 11);

                break;
            case 12:
                bundle.putString("account", identify);
                Navigator.openCommonPageWithBundle(getContext(), PlanListFragment.class.getName(), bundle);
                break;
            case 13:
                bundle.putString("account", identify);
                Navigator.openCommonPageWithBundle(getContext(), MineNewsFragment.class.getName(), bundle);
                break;
            case 14:

                bundle.putString("account", identify);
                Navigator.openCommonPageWithBundle(getContext(), RecommendPacketFragment.class.getName(), bundle);
                break;

            case 17:
                try {
                    bundle.putLong("userId", Long.valueOf(identify));
                } catch (Exception e) {

                }
                Navigator.openCommonPageWithBundle(getContext(), ProfileFragment.class.getName(), bundle);
                break;

            default:
                break;
        }

        return false;
    }

    @Override
    protected void sendTextMessage(String content) {
        // The base class sends the message first. During an active consultation (status 5) the
        // same content is also forwarded through the presenter, which needs a numeric userId.
        super.sendTextMessage(content);
        Log.e("1", "1");
        if (consultStatus == 5) {
            presenter.sendWxMessage(Long.valueOf(userId), ISATApplication.getLoginUserId(), content);
        }

    }

    /**
     * Builds two tabs on the activity's fragment manager: the notice list, and a ChatFragment2
     * created with this fragment's arguments and chat type. The second tab is selected at start.
     */
    private void setupPager(ViewPager viewPager) {
        pagerAdapter = new FragmentTabPagerAdapter(getActivity().getSupportFragmentManager(), getContext());
        pagerAdapter.addFragment(new WorkNoticeFragment(),
                "待办");
        // Set up chat page
        new ChatFragment2();

        pagerAdapter.addFragment(ChatFragment2.newInstance(userId,
                photo,
                identify,
                username,
                inType,
                chatType), "通知:全部");
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(1).select();

    }

    /**
     * Starts a countdown to the time in the text. For example, a deadline of 10:30:00 read at
     * 10:00:00 leaves 1,800,000 ms, counted in 1000 ms ticks. If the remaining time is 0 or less,
     * nothing is started and any running timer is kept.
     */
    private void startCountdown(String time) {
        long totalMillis = TimeFormatUtils.parseTimeMillis(time, "yyyy-MM-dd HH:mm:ss");
        long currentMillis = new Date().getTime();

        // 计算剩余的毫秒数
        long remainingMillis = totalMillis - currentMillis;

        // 创建倒计时器
        if (remainingMillis > 0) {
            // Any timer already held in countdownTimer is cancelled before the new one is
            // assigned, so only one CountDownTimer runs at a time.
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            countdownTimer = new CountDownTimer(remainingMillis, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // 更新剩余时间
                    countdownMillis = millisUntilFinished;
                    // Each tick shows "咨询中" followed by the remaining time as formatted by
                    // TimeFormatUtils.
                    tv_time.setText("咨询中" + TimeFormatUtils.formatDurationChinese(millisUntilFinished));

                }

                @Override
                public void onFinish() {
                    // On expiry, the consultation UI is reset. If orderId and detailsId are known,
                    // step 5 is sent, and eventType 1002 is posted as after a manual step.
                    countdownMillis = 0;
                    rl.setVisibility(View.GONE);
                    tv_open.setText("启动\n问诊");
                    inputMenu.setVisibility(View.GONE);
                    if (orderId > 0 && detailsId != null) {

                        presenter.stepOrder(orderId, 5, 2, detailsId);
                    }
                    EventBus.getDefault().post(new OrderStepOpEvent(1002));

                }
            };

            countdownTimer.start();

        }

    }

    /**
     * Does the same as startCountdown, but first parses deadTime and formats it again with the
     * same pattern. A text that fails to parse prints its stack trace, and the empty text goes on
     * to parseTimeMillis.
     */
    private void startCountdownFromText(String deadTime) {
        // 定义日期时间格式
        java.text.SimpleDateFormat inputFormat = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        java.text.SimpleDateFormat outputFormat = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String formattedDeadTime = "";
        // 转换为Date对象
        try {
            formattedDeadTime = outputFormat.format(inputFormat.parse(deadTime));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 获取当前时间的Date对象
        Date currentDate = new Date();
        long currentMillis = currentDate.getTime();

        // 将结束时间转换为毫秒
        long totalMillis = TimeFormatUtils.parseTimeMillis(formattedDeadTime, "yyyy-MM-dd HH:mm:ss");

        // 计算剩余的毫秒数
        long remainingMillis = totalMillis - currentMillis;

        // 创建倒计时器

        if (remainingMillis > 0) {
            // As in startCountdown, the old timer is cancelled before the new one is assigned, so
            // only one timer runs.
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            countdownTimer = new CountDownTimer(remainingMillis, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // 更新剩余时间
                    countdownMillis = millisUntilFinished;
                    tv_time.setText("咨询中" + TimeFormatUtils.formatDurationChinese(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    // Same expiry handling as in startCountdown: reset the views, send step 5 when
                    // the ids are known, and post eventType 1002.
                    countdownMillis = 0;
                    rl.setVisibility(View.GONE);
                    tv_open.setText("启动\n问诊");
                    inputMenu.setVisibility(View.GONE);

                    if (orderId > 0 && detailsId != null) {

                        presenter.stepOrder(orderId, 5, 2, detailsId);

                    }
                    EventBus.getDefault().post(new OrderStepOpEvent(1002));
                }
            };

            countdownTimer.start();

        }

    }
}
