/*
 * Runs the chat screen for one Tencent TIM conversation: a one-to-one (C2C) chat, a group chat, or
 * the system-message feed. readIntent stores the target from the launching intent. onCreate builds
 * a ChatPresenter, which receives this activity through the ChatMessageCallback methods, and a
 * GroupPresenter. initChatTarget then fills in the title, avatar and input menu in one of three
 * ways: directly from an attached OrgInfo or SpecialService, from a group detail load answered by
 * GroupDetailEvent, or from a conversation load in onResume answered by ConversationListEvent. The
 * messages list is shared with MessageAdapter and is changed only on the main thread through the
 * callback and event methods. EventBus registration lasts from onCreate to onDestroy.
 */
package com.valdeza.counselor.ui.activity.tim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.config.AppPaths;
import com.valdeza.counselor.event.ConversationListEvent;
import com.valdeza.counselor.event.GroupDeleteEvent;
import com.valdeza.counselor.event.GroupDetailEvent;
import com.valdeza.counselor.event.ImEvent;
import com.valdeza.counselor.event.RelationDelEvent;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.im.Group;
import com.valdeza.counselor.model.entity.im.Relation;
import com.valdeza.counselor.model.entity.news.OrgInfo;
import com.valdeza.counselor.model.entity.order.GoodsSnapInfo;
import com.valdeza.counselor.model.entity.org.SpecialService;
import com.valdeza.counselor.model.entity.tim.CustomMessage;
import com.valdeza.counselor.model.entity.tim.FileMessage;
import com.valdeza.counselor.model.entity.tim.GroupTipMessage;
import com.valdeza.counselor.model.entity.tim.ImageMessage;
import com.valdeza.counselor.model.entity.tim.Message;
import com.valdeza.counselor.model.entity.tim.MessageFactory;
import com.valdeza.counselor.model.entity.tim.NomalConversation;
import com.valdeza.counselor.model.entity.tim.TextMessage;
import com.valdeza.counselor.model.entity.tim.VideoMessage;
import com.valdeza.counselor.model.entity.tim.VoiceMessage;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.activity.GroupMemberChoseActivity;
import com.valdeza.counselor.ui.adapter.message.MessageAdapter;
import com.valdeza.counselor.ui.contact.GroupDetailFragment;
import com.valdeza.counselor.ui.contact.ImSetFragment;
import com.valdeza.counselor.ui.contact.UserDetailFragment;
import com.valdeza.counselor.ui.followup.ProfileFragment;
import com.valdeza.counselor.ui.mind.GiftSendFragment;
import com.valdeza.counselor.ui.news.MineNewsFragment;
import com.valdeza.counselor.ui.order.BlankEvaluationFragment;
import com.valdeza.counselor.ui.plan.PlanListFragment;
import com.valdeza.counselor.ui.presenter.ChatPresenter;
import com.valdeza.counselor.ui.presenter.GroupPresenter;
import com.valdeza.counselor.ui.service.RecommendPacketFragment;
import com.valdeza.counselor.ui.service.SpecialServiceListFragment;
import com.valdeza.counselor.ui.widget.chat.ChatInput;
import com.valdeza.counselor.ui.widget.chat.ChatMessageCallback;
import com.valdeza.counselor.ui.widget.chat.VoiceSendingView;
import com.valdeza.counselor.util.AvatarResources;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.FileUtil;
import com.valdeza.counselor.util.FileUtils;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.ServiceHelper;
import com.valdeza.counselor.media.AudioPlayer;
import com.valdeza.counselor.media.AudioRecorder;
import com.valdeza.lib.util.ToastUtil;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMValueCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.util.LogUtil;

public class ChatActivity extends FragmentActivity implements ChatMessageCallback, AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Static map from group id to that group's member relations, filled when a GroupDetailEvent
     * succeeds. Because it is static, every ChatActivity instance sees the same map, and onDestroy
     * of any instance empties it.
     */
    public static Map<String, List<Relation>> groupRelations = new HashMap<>();

    Toolbar toolbar;

    private ListView listView;
    private MessageAdapter messageAdapter;

    private ChatPresenter chatPresenter;
    /**
     * Backing list of MessageAdapter, ordered oldest first: appendMessage adds at the end and
     * prependMessages inserts at index 0. Context-menu positions index straight into it.
     */
    private List<Message> messages = new ArrayList<>();
    private ChatInput chatInput;
    TextView titleView;
    LinearLayout endLayout;

    TextView packView;
    LinearLayout onlineLayout;
    TextView priceView;

    LinearLayout menuLayout;
    TextView onlineMenuView;
    TextView packetMenuView;
    TextView giftMenuView;
    private VoiceSendingView voiceSendingView;

    /**
     * Conversation peer: a user id for C2C, a group id for groups, or the localized system_message
     * string. Several paths parse it as a long.
     */
    private String identify;
    private TIMConversationType conversationType;
    /**
     * Read with its own current value as the default, so it stays 0 unless an intent carries
     * "sysType". In onNewIntent, an intent without the extra keeps the previous value.
     */
    private long sysType;
    private OrgInfo orgInfo;
    private SpecialService service;

    private AudioRecorder voiceRecorder = new AudioRecorder();
    /**
     * A fixed path reused for every camera capture. openCamera deletes it first, and request 100
     * previews it.
     */
    private String picturePath = AppPaths.IMAGE_DIR + "picture.jpg";


    /**
     * Events carry the presenter that produced them, so the handlers compare against this instance
     * and ignore loads started by other screens.
     */
    GroupPresenter conversationPresenter;
    /**
     * Empty until a source provides it; refreshTitle does nothing while it is empty.
     */
    String title;
    /**
     * 0 means the plain title is shown without a member count.
     */
    long memberCount;

    /**
     * Set only for C2C chats with neither org nor service attached. The conversation is then
     * loaded in every onResume rather than once here.
     */
    boolean loadOnResume = false;

    /**
     * Relies on chatInput, messageAdapter and listView from initViews, which is why onCreate calls
     * initViews first. Each branch resolves the title either synchronously or by starting a load
     * whose event handler calls refreshTitle later.
     */
    private void initChatTarget() {
        chatPresenter.startChat();

        // For the system-message feed, input is hidden completely and the title is the identify
        // string itself.
        if (identify.equals(this.getString(R.string.system_message))) {
            title = identify;
            chatInput.setVisibility(View.GONE);
            messageAdapter.setAvatar(null, R.drawable.ic_im_default_user);
            refreshTitle();
        } else if (conversationType == TIMConversationType.C2C) {
            // Without org or service data, nothing is known yet. Title, avatar, menu and goods
            // info come from ConversationListEvent after onResume starts the load.
            if (orgInfo == null && service == null) {
                loadOnResume = true;
            } else {
                title = ChatActivity.this.getString(R.string.org_customer);
                if (orgInfo != null) {
                    messageAdapter.setAvatar(orgInfo.getPhotoUrl(), R.drawable.ic_org_logo);
                } else if (service != null) {
                    // Service type 2009101L takes its avatar from the attached user, if there is
                    // one. Any other type uses the service's organisation logo.
                    if (service.servType == 2009101L) {
                        UserInfo userInfo = service.basUserObj;
                        if (userInfo != null)
                            messageAdapter.setAvatar(userInfo.getPhotoUrl(), AvatarResources.getUserAvatar(userInfo.gender, 1003105L));
                    } else {
                        messageAdapter.setAvatar(service.orgObj.getPhotoUrl(), R.drawable.ic_org_logo);
                    }

                    ((ViewStub) findViewById(R.id.view_service)).inflate();

                    // The list is pinned below ll_pack. bindServiceInfo looks up its views by id,
                    // so it has to run after the stub above is inflated.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
                    params.addRule(RelativeLayout.BELOW, R.id.ll_pack);
                    bindServiceInfo();
                }
                // Both org and service chats build the menu with the fixed type 1003104L rather
                // than the intent's sysType.
                chatInput.buildMenu(conversationType, 1003104L);
                refreshTitle();
            }
        } else {
            // Group title, members and menu arrive asynchronously in onEvent(GroupDetailEvent).
            conversationPresenter.loadGroupDetail(identify);
        }
    }

    /**
     * Called by every source once title or memberCount changes. With title "Study" and memberCount
     * 12, group_name_format is filled with both values; with memberCount 0, only "Study" is shown.
     */
    private void refreshTitle() {
        if (TextUtils.isEmpty(title))
            return;

        titleView.setText(memberCount == 0 ? title : getString(R.string.group_name_format, title, memberCount));
        // Removes any menu setupToolbar inflated when the resolved title contains the customer
        // string.
        if (title.contains(getString(R.string.customer))) {
            toolbar.getMenu().clear();
        }
    }

    /**
     * Must run before setupToolbar and initChatTarget, because both use the views bound here.
     */
    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.tv_center_title);
        endLayout = (LinearLayout) findViewById(R.id.ll_end);
        packView = (TextView) findViewById(R.id.tv_pack);
        onlineLayout = (LinearLayout) findViewById(R.id.ll_online);
        priceView = (TextView) findViewById(R.id.tv_price);
        onlineMenuView = (TextView) findViewById(R.id.tv_online_menu);
        packetMenuView = (TextView) findViewById(R.id.tv_packet_menu);
        giftMenuView = (TextView) findViewById(R.id.tv_gift_menu);
        menuLayout = (LinearLayout) findViewById(R.id.ll_menu);

        packView.setOnClickListener(this);
        onlineLayout.setOnClickListener(this);
        onlineMenuView.setOnClickListener(this);
        packetMenuView.setOnClickListener(this);
        giftMenuView.setOnClickListener(this);


        chatInput = (ChatInput) findViewById(R.id.input_panel);
        // Registers this activity as the panel's callback for send, record, camera, gallery and
        // menu actions.
        chatInput.setChatView(this);

        // The adapter holds the same messages instance, so list changes only need
        // notifyDataSetChanged.
        messageAdapter = new MessageAdapter(this, R.layout.item_message, messages, this);

        listView = (ListView) findViewById(R.id.list);
        // Long-press on a row goes to onCreateContextMenu and onContextItemSelected.
        registerForContextMenu(listView);
        listView.setAdapter(messageAdapter);
        //新消息自动滚下去， 但是有滚动条的话会自动不会滚
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        // A touch-down on the list collapses the input panel (keyboard or extras). Returning false
        // lets the list still scroll and handle item presses.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    chatInput.setInputMode(ChatInput.InputMode.NONE);
                }
                return false;
            }
        });
        // Loads older history whenever scrolling comes to rest with row 0 visible. The oldest
        // shown TIMMessage is passed as the anchor, or null when the list is empty. Each such stop
        // starts another load.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Cached from onScroll because onScrollStateChanged does not report the first visible
            // row.
            private int firstVisibleItem;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.firstVisibleItem = firstVisibleItem;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (firstVisibleItem == 0) {
                        chatPresenter.loadMessages(messages.size() > 0 ? messages.get(0).getMessage() : null);
                    }
                }
            }
        });

        voiceSendingView = (VoiceSendingView) findViewById(R.id.voice_sending);
    }

    //设置服务包信息
    private void bindServiceInfo() {
        // Requires service to be non-null; initChatTarget calls it only on the service branch.
        final int padding = DensityUtil.dp2px(ISATApplication.getInstance(), 2);
        TextView acceptNameView = (TextView) findViewById(R.id.tv_accept_name);
        TextView titlesView = (TextView) findViewById(R.id.tv_titles);
        TextView typeNameView = (TextView) findViewById(R.id.tv_type_name);
        ImageView imgView = (ImageView) findViewById(R.id.iv_img);
        TextView nameView = (TextView) findViewById(R.id.tv_name);
        TextView priceTextView = (TextView) findViewById(R.id.tv_price);
        TextView descView = (TextView) findViewById(R.id.tv_desc);
        TextView priceOriView = (TextView) findViewById(R.id.tv_price_ori);
        TagFlowLayout layout = (TagFlowLayout) findViewById(R.id.tag_layout);

        UserInfo userInfo = service.basUserObj;
        // Titles are left blank when the service has no attached user.
        titlesView.setText(userInfo != null ? userInfo.titlesName : "");

        // The icon chosen by service type is passed to the image loader for both of its drawable
        // arguments.
        int packIcon = ServiceHelper.getPackIcon(service.servType);
        ImageLoaderProvider.getInstance().display(this, imgView, Uri.parse(service.getServImgUrl()), true, packIcon, packIcon);
        nameView.setText(service.servName);
        descView.setText(service.desp);

        priceTextView.setText(getString(R.string.price_symbol, service.price));
        priceOriView.setText(getString(R.string.price_symbol, service.priceOri));
        acceptNameView.setText(service.acceptName);

        typeNameView.setText(service.getTypeName());
        typeNameView.setBackgroundResource(service.getTypeBg());

        // setFlags replaces every paint flag, so anti-aliasing is set again together with
        // strike-through for the original price.
        priceOriView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        String tags = service.tags;
        if (!TextUtils.isEmpty(tags)) {
            // Full-width commas are turned into ASCII commas so both separators split tags. For
            // example, "A，B,C" becomes ["A","B","C"].
            tags = tags.replaceAll("，", ",");
            String[] arr = tags.split(",");
            layout.setAdapter(new TagAdapter<String>(arr) {

                @Override
                public View getView(FlowLayout parent, int position, String tag) {
                    TextView view = new TextView(ChatActivity.this);
                    view.setPadding(padding, 0, padding, 0);
                    // getDrawable may return an instance whose state is shared with other users of
                    // the same resource, so it is mutated before each tag sets its stroke colour.
                    GradientDrawable drawable = (GradientDrawable) ChatActivity.this.getResources().getDrawable(R.drawable.bg_general_frame_white).mutate();
                    // The colour is chosen by tag position and used for both the frame stroke and
                    // the text.
                    int color = Color.parseColor(ServiceHelper.getColorForIndex(position));
                    drawable.setStroke(ChatActivity.this.getResources().getDimensionPixelOffset(R.dimen.divider), color);
                    view.setBackgroundDrawable(drawable);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // A 3dp right margin separates adjacent tags in the flow layout.
                    params.rightMargin = DensityUtil.dp2px(ChatActivity.this, 3);
                    view.setLayoutParams(params);

                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    view.setTextColor(color);
                    view.setText(tag);
                    return view;
                }
            });
        }
    }

    /**
     * Runs on every onResume for group chats and refreshes only the member count. Errors are
     * ignored, so the title keeps its last count. A successful result uses only the first entry,
     * since a single id was requested.
     */
    private void loadGroupInfo() {
        if (conversationType == TIMConversationType.Group) {
            List<String> groupIds = new ArrayList<>();
            groupIds.add(identify);
            TIMGroupManager.getInstance().getGroupDetailInfo(groupIds, new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
                @Override
                public void onError(int i, String s) {
                    //获取群详细信息错误
                }

                @Override
                public void onSuccess(List<TIMGroupDetailInfo> timGroupDetailInfos) {
                    if (timGroupDetailInfos != null && timGroupDetailInfos.size() > 0) {
                        TIMGroupDetailInfo info = timGroupDetailInfos.get(0);
                        memberCount = info.getMemberNum();
                        refreshTitle();
                    }
                }
            });
        }

    }

    /**
     * Call type 2 is what startCall forwards as "CallType".
     */
    @Override
    public void startVideoCall() {
        startCall(2, identify);
    }

    /**
     * Request codes chain together. 100 (camera, written to picturePath) and 200 (gallery, content
     * URI converted to a path) both open the preview. 400 is the preview's result, carrying "path"
     * and "isOri", and is the only branch that actually sends an image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                openImagePreview(picturePath);
            }
        } else if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                openImagePreview(FileUtils.getFilePathFromUri(this, data.getData()));
            }
        } else if (requestCode == 400) {
            if (resultCode == Activity.RESULT_OK) {
                boolean isRaw = data.getBooleanExtra("isOri", false);
                String path = data.getStringExtra("path");
                File file = new File(path);
                // The preview's file must exist and be non-empty. Files up to 10 * 1024 * 1024 =
                // 10,485,760 bytes are sent; anything larger only shows a toast.
                if (file.exists() && file.length() > 0) {

                    //图片不得超过 10M
                    if (file.length() > 10 * 1024 * 1024) {
                        Toast.makeText(this, getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
                    } else {
                        Message message = new ImageMessage(path, isRaw);
                        chatPresenter.sendMessage(message.getMessage());
                    }
                } else {
                    Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Every case gets "drId" parsed from identify with Long.valueOf, which throws
     * NumberFormatException for a non-numeric identify.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putLong("drId", Long.valueOf(identify));
        switch (v.getId()) {
            case R.id.tv_pack:
            case R.id.tv_packet_menu: {
                Navigator.openCommonPageWithBundle(this, SpecialServiceListFragment.class.getName(), bundle);
            }
            break;

            case R.id.tv_online_menu:
            case R.id.ll_online: {
                // The tag is the GoodsSnapInfo set by updateGoodsInfo. Until a conversation has
                // loaded it is null, and the click does nothing.
                GoodsSnapInfo info = (GoodsSnapInfo) v.getTag();
                if (info != null) {
                    bundle.putString("price", info.price);
                    bundle.putLong("snapId", info.snapId);
                    bundle.putLong("orgId", info.orgId);
                    Navigator.openCommonPageWithMode(this.getApplicationContext(), BlankEvaluationFragment.class.getName(), bundle, true);
                }
            }
            break;

            case R.id.tv_gift_menu:
                Navigator.openCommonPageWithBundle(this, GiftSendFragment.class.getName(), bundle);
                break;
        }
    }

    /**
     * Item ids match those added in onCreateContextMenu: 1 deletes, 2 resends, 3 saves.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        Message message = messages.get(info.position);
        switch (item.getItemId()) {
            case 1:
                // Deletes the stored message first, then the row at the same position, then
                // redraws.
                message.remove();
                messages.remove(info.position);
                messageAdapter.notifyDataSetChanged();
                break;
            case 2:
                // The failed entry is dropped from the list and its TIMMessage is handed back to
                // the presenter to send again.
                messages.remove(message);
                chatPresenter.sendMessage(message.getMessage());
                break;
            case 3:
                message.save();
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else and unregistered in onDestroy, so the @Subscribe
        // handlers are live for the whole lifetime of the screen.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_chat);

        // Must come before the presenter is constructed, because the presenter is given identify
        // and conversationType from the intent.
        readIntent(getIntent());
        chatPresenter = new ChatPresenter(this, identify, conversationType);
        conversationPresenter = new GroupPresenter();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        initViews();

        setupToolbar();
        initChatTarget();
    }

    /**
     * Row-specific options: resend only for failed sends, and save only for image and file
     * messages. Delete is always offered.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        if (menuInfo == null)
            return;
        Message message = messages.get(info.position);
        menu.add(0, 1, 0, this.getString(R.string.chat_del));
        if (message.isSendFail())
            menu.add(0, 2, 0, this.getString(R.string.chat_resend));
        if (message instanceof ImageMessage || message instanceof FileMessage)
            menu.add(0, 3, 0, this.getString(R.string.chat_save));
    }

    /**
     * Stops the chat session and event delivery, and empties the shared groupRelations map.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        chatPresenter.stopChat();
        EventBus.getDefault().unregister(this);
        groupRelations.clear();
    }

    /**
     * Event type 1000 with the current group's id closes this screen.
     */
    @Subscribe
    public void onEvent(GroupDeleteEvent event) {
        if (event.eventType == 1000) {
            if (event.groupId.equals(identify))
                finish();
        }
    }

    /**
     * Opens the sender's user detail page. A sender id that is not numeric, or parses to 0, leaves
     * userId at 0 and nothing happens.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Message message = messageAdapter.getItem(position);
        String sender = message.getMessage().getSender();

        long userId = 0;
        try {
            userId = Long.valueOf(sender);
        } catch (Exception e) {
        }

        if (userId == 0)
            return;

        Bundle bundle = new Bundle();
        bundle.putLong("userId", userId);
        bundle.putBoolean("finish", true);
        Navigator.openCommonPageWithBundle(this, UserDetailFragment.class.getName(), bundle);
    }

    /**
     * Rather than switching conversations in place, this instance relaunches through startChat
     * with the new extras and finishes. A C2C target with sysType 1003104L opens the chat tab
     * instead of a new ChatActivity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readIntent(intent);
        startChat(this, identify, conversationType, sysType);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Non-empty input is kept as a text draft. Empty input saves a null draft so any earlier
        // draft is replaced.
        if (chatInput.getText().length() > 0) {
            Message message = new TextMessage(chatInput.getText());
            chatPresenter.saveDraft(message.getMessage());
        } else {
            // The cast picks the TIMMessage parameter type for the null argument.
            chatPresenter.saveDraft((TIMMessage) null);
        }
        // Also marks the conversation read and stops any voice clip that is playing whenever the
        // screen leaves the foreground.
        chatPresenter.markRead();
        AudioPlayer.getInstance().stop();
    }

    /**
     * Both loads repeat on every resume, so member count and conversation info are refreshed after
     * returning from other pages.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadGroupInfo();

        if (loadOnResume) {
            conversationPresenter.loadConversations(identify);
        }
    }

    /**
     * C2C chats with sysType 1003104L are routed to Navigator.openChatTab with identify parsed as
     * a long; all other chats open this activity with the three extras readIntent expects.
     */
    public static void startChat(Context context, String identify, TIMConversationType type, long sysType) {
        if (type == TIMConversationType.C2C && sysType == 1003104L) {
            Navigator.openChatTab(context, Long.valueOf(identify));
        } else {
            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra("identify", identify);
            intent.putExtra("type", type);
            intent.putExtra("sysType", sysType);
            context.startActivity(intent);
        }
    }

    /**
     * 清除当前会话信息
     */
    @Override
    public void clearMessages() {
        // Only empties the shared list; the adapter is not notified here.
        messages.clear();
    }

    @Override
    public void openGallery() {
        // The picked image returns through onActivityResult with code 200.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 200);
    }

    @Override
    public void showRecording() {
        // Shows the recording overlay and starts the recorder; stopRecording reverses both.
        voiceSendingView.setVisibility(View.VISIBLE);
        voiceSendingView.startAnimation();
        voiceRecorder.startRecording();
    }

    @Override
    public void sendText() {
        Message message = new TextMessage(chatInput.getText());
        chatPresenter.sendMessage(message.getMessage());
        // Clears the input after handing the text to the presenter.
        chatInput.setText("");
    }

    @Override
    public void openCamera() {
        // 跳转到拍照界面，需要指定存储照片的位置
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Only proceeds if some app can handle the capture intent. Any earlier photo at
        // picturePath is deleted first because the same path is reused for every capture.
        if (intent.resolveActivity(getPackageManager()) != null) {
            File file = new File(picturePath);
            if (file.exists())
                file.delete();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getFileUri(ChatActivity.this, file));
            startActivityForResult(intent, 100);
        }
    }

    /**
     * The overlay and recorder always stop. With send false, the recording is discarded. A
     * duration below 1, for example 0, shows the too-short toast instead of sending.
     */
    @Override
    public void stopRecording(boolean send) {
        voiceSendingView.stopAnimation();
        voiceSendingView.setVisibility(View.GONE);
        voiceRecorder.stopRecording();
        if (send) {
            if (voiceRecorder.getDuration() < 1) {
                Toast.makeText(this, getResources().getString(R.string.chat_audio_too_short), Toast.LENGTH_SHORT).show();
            } else {
                Message message = new VoiceMessage(voiceRecorder.getDuration(), voiceRecorder.getFilePath());
                chatPresenter.sendMessage(message.getMessage());
            }
        }
    }

    @Subscribe
    public void onEvent(RelationDelEvent event) {
        // A removed-member event of type 1000 closes the screen if it concerns the open group.
        if (event.eventType == 1000) {
            finishIfRemoved(event.groupId);
        }
    }

    /**
     * 预览
     *
     * @param file
     */
    private void openImagePreview(String file) {
        // A null path, for example a gallery URI that could not be resolved, is ignored. Otherwise
        // the preview's result returns as request 400.
        if (file == null)
            return;

        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra("path", file);
        startActivityForResult(intent, 400);
    }


    @Subscribe
    public void onEvent(GroupDetailEvent event) {
        // Only answers to this screen's own loadGroupDetail are handled.
        if (event.presenter != conversationPresenter) {
            return;
        }
        switch (event.eventType) {
            case 1000: {
                List<Relation> members = event.dataList;
                Group group = event.imGroupObj;
                // A null member list leaves memberCount unchanged and stores null for this group.
                if (members != null)
                    memberCount = members.size();
                title = group.groupName;
                // Members are kept under the group id before the adapter redraws, so rows can be
                // drawn with the new member data.
                groupRelations.put(identify, members);
                messageAdapter.notifyDataSetChanged();
                // Group chats always build the input menu with type 0.
                chatInput.buildMenu(conversationType, 0);
                refreshTitle();
            }
            break;

            // A failed group load shows the error and closes the chat.
            case 1001:
                ToastUtil.show(this, Navigator.errorMessageOf(this, event));
                finish();
                break;
        }
    }


    /**
     * 机构 C2C 聊天
     *
     * @param context
     * @param identify
     * @param type
     * @param orgInfo
     */
    public static void startChatWithOrg(Context context, String identify, TIMConversationType type, OrgInfo orgInfo) {
        // No "sysType" extra is set, so sysType stays 0. A non-null orgInfo makes initChatTarget
        // take the org branch and setupToolbar skip the menu.
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("type", type);
        intent.putExtra("orgInfo", orgInfo);
        context.startActivity(intent);
    }

    public void finishIfRemoved(String groupId) {
        // One-to-one chats are never closed by group removal, and an empty id matches nothing.
        if (conversationType == TIMConversationType.C2C)
            return;
        if (TextUtils.isEmpty(groupId))
            return;

        if (groupId.equals(identify)) {
            // 当前界面结束
            finish();
        }
    }

    /**
     * 带服务包信息的聊天
     *
     * @param context
     * @param identify
     * @param type
     * @param service
     */
    public static void startChatWithService(Context context, String identify, TIMConversationType type, SpecialService
            service) {
        // A non-null service makes initChatTarget inflate the service header and makes
        // setupToolbar skip the menu.
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("type", type);
        intent.putExtra("service", service);
        context.startActivity(intent);
    }

    /**
     * 会话信息加载结果
     *
     * @param event
     */
    @Subscribe
    public void onEvent(ConversationListEvent event) {
        // Only answers to the loadConversations call made from onResume are handled.
        if (event.presenter != conversationPresenter)
            return;

        switch (event.eventType) {
            case 1000:
                List<NomalConversation> conversations = event.dataList;
                // The first conversation found supplies title, avatar, input menu and goods state.
                // An empty or null result means the peer was not found, and the screen closes.
                if (conversations != null && conversations.size() > 0) {
                    NomalConversation conversation = conversations.get(0);
                    title = conversation.getName();
                    refreshTitle();

                    messageAdapter.setAvatar(conversation.getPhotoUrl(),
                            AvatarResources.getUserAvatar(conversation.gender, conversation.sysType));

                    chatInput.buildMenu(conversationType, conversation.sysType);

                    //有无服务包、在不在线状态
                    //onlineStatus、hasPack 为 1 时可点击
                    updateGoodsInfo(conversation.hasPack, conversation.onlineStatus,
                            conversation.snapName, conversation.price, conversation.snapId,
                            conversation.orgId);
                    // Puts the input panel back under the list and hides both the end bar and the
                    // menu bar.
                    updateBottomLayout(false, false);
                } else {
                    finish();
                }
                break;
            case 1001:
                ToastUtil.show(this, Navigator.errorMessageOf(this, event));
                finish();
                break;
        }
    }


    /**
     * 读取会话参数
     *
     * @param intent
     */
    public void readIntent(Intent intent) {
        // Shared by onCreate and onNewIntent. Missing extras give null identify, type, orgInfo or
        // service.
        identify = intent.getStringExtra("identify");
        conversationType = (TIMConversationType) intent.getSerializableExtra("type");
        orgInfo = (OrgInfo) intent.getParcelableExtra("orgInfo");
        service = intent.getParcelableExtra("service");
        sysType = intent.getLongExtra("sysType", sysType);
    }

    /**
     * 设置右上角的菜单
     */
    public void setupToolbar() {
        // The settings menu is only for ordinary chats: not the system feed, and with no org or
        // service attached.
        if (!identify.equals(this.getString(R.string.system_message)) && orgInfo == null && service == null) {
            if (conversationType == TIMConversationType.C2C) {
                toolbar.inflateMenu(R.menu.menu_userinfo);
            } else if (conversationType == TIMConversationType.Group) {
                toolbar.inflateMenu(R.menu.menu_groupinfo);
            }
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    // action_commit opens user settings for C2C or group details for groups.
                    // Returning false does not consume the click.
                    if (menuItem.getItemId() == R.id.action_commit) {
                        Bundle bundle = new Bundle();
                        bundle.putString("identify", identify);
                        switch (conversationType) {
                            case C2C:
                                Navigator.openCommonPageWithBundle(ChatActivity.this, ImSetFragment.class.getName(), bundle);
                                break;
                            case Group:
                                Navigator.openCommonPageWithBundle(ChatActivity.this, GroupDetailFragment.class.getName(), bundle);
                                break;
                        }
                    }
                    return false;
                }
            });
        }

        // The navigation icon simply closes the chat.
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_blue);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 收到新消息
     *
     * @param tim
     */
    @Override
    public void onNewMessage(TIMMessage tim) {
        // A null message only triggers a redraw. Group tip messages are never shown, and custom
        // messages are shown only when isShown() returns true.
        if (tim == null) {
            //不做处理，只需要重绘一下
            messageAdapter.notifyDataSetChanged();
        } else {
            Message message = MessageFactory.getMessage(tim);
            if (message != null) {
                if (message instanceof GroupTipMessage)
                    return;

                if (message instanceof CustomMessage) {
                    CustomMessage customMessage = (CustomMessage) message;
                    if (customMessage.isShown()) {
                        appendMessage(message);
                    }
                } else {
                    appendMessage(message);
                }
            }
        }
    }

    /**
     * 事件
     *
     * @param event
     */
    @Subscribe
    public void onEvent(ImEvent event) {
        // Type 1 clears the history shown, 2 closes the screen, and 300 or 301 rearrange the
        // bottom bars. For example, 301 shows the end bar, while 300 shows the menu bar in place
        // of the input panel.
        switch (event.type) {
            case 1:
                messages.clear();
                messageAdapter.notifyDataSetChanged();
                break;
            case 2:
                this.finish();
                break;
            case 300:
            case 301:
                updateBottomLayout(event.type == 301, true);
                break;
        }
    }

    /**
     * 接收消息后 保存到界面列表
     *
     * @param msg
     */
    public void appendMessage(Message msg) {
        // The message is given its predecessor's TIMMessage, or null when it is the first, so its
        // time label can be set relative to the previous one. It then scrolls to the new last row.
        if (messages.size() == 0) {
            msg.setHasTime(null);
        } else {
            msg.setHasTime(messages.get((messages.size() - 1)).getMessage());
        }
        messages.add(msg);
        messageAdapter.notifyDataSetChanged();
        listView.setSelection(messageAdapter.getCount() - 1);
    }

    /**
     * 加载消息 在列表顶部添加
     *
     * @param tims
     */
    @Override
    public void prependMessages(List<TIMMessage> tims) {
        // Counts only the entries actually inserted, so that setSelection below can keep the
        // previously oldest row in view.
        int shown = 0;
        // The loop expects tims ordered newest first. Each kept entry is inserted at index 0, so
        // [m3, m2, m1] ends up as m1, m2, m3 above the rows already shown.
        for (int i = 0; i < tims.size(); ++i) {
            Message mMsg = MessageFactory.getMessage(tims.get(i));
            //被删除的不显示
            if (mMsg == null || tims.get(i).status() == TIMMessageStatus.HasDeleted)
                continue;
            if (mMsg instanceof GroupTipMessage)
                continue;
            //实现不显示的消息
            if (mMsg instanceof CustomMessage) {
                CustomMessage customMessage = (CustomMessage) mMsg;
                if (!customMessage.isShown())
                    continue;
            }

            ++shown;
            //加载历史消息时 连续聊天时间超出显示范围显示该消息发送时间
            if (i != tims.size() - 1) {
                // An entry is compared with the next element of tims, which is the one placed just
                // above it, even if that one is skipped. The oldest element gets null.
                mMsg.setHasTime(tims.get(i + 1));
                messages.add(0, mMsg);
            } else {
                mMsg.setHasTime(null);
                messages.add(0, mMsg);
            }
            if (i == tims.size() - 1) {
                // Logs the sequence number and timestamp of the oldest loaded message when that
                // message was kept.
                LogUtil.e(mMsg.getMessage().getSeq() + "---" + mMsg.getMessage().timestamp());
            }
        }
        messageAdapter.notifyDataSetChanged();
        // After k rows are inserted, the former first row sits at index k, so selecting k keeps
        // the view where the user was.
        listView.setSelection(shown);
    }

    /**
     * 消息发送失败调用
     *
     * @param code
     * @param desc
     * @param timMessage
     */
    @Override
    public void onMessageError(int code, String desc, TIMMessage timMessage) {
        // Finds every shown message with the failed message's unique id. Only code 80001 changes
        // the description; other codes leave the rows unchanged.
        long msgId = timMessage.getMsgUniqueId();
        for (Message message : messages) {
            if (message.getMessage().getMsgUniqueId() == msgId) {
                if (code == 80001) {//如果有敏感词
                    message.setDesc(getString(R.string.chat_content_bad));
                    messageAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 发送视频
     *
     * @param snapshotPath
     */
    @Override
    public void sendVideo(String snapshotPath) {
        // Wraps the snapshot path in a video message and sends it.
        Message message = new VideoMessage(snapshotPath);
        chatPresenter.sendMessage(message.getMessage());
    }

    /**
     * 消息草稿加载
     *
     * @param draft
     */
    @Override
    public void appendDraft(TIMMessageDraft draft) {
        // The draft's elements are converted to text and appended to whatever is already in the
        // input box.
        chatInput.getText().append(TextMessage.getString(draft.getElems(), this));
    }


    /**
     * 聊天菜单点击
     *
     * @param id
     */
    @Override
    public void onMenuAction(long id) {
        // Every destination gets identify as "account". Ids not listed here are ignored.
        Bundle bundle = new Bundle();
        bundle.putString("account", identify);

        if (id == 1) {
            Navigator.openMineCollect(this, identify);
        } else if (id == 103) {
            Navigator.openCommonPageWithBundle(this, PlanListFragment.class.getName(), bundle);
        } else if (id == 101) {
            Intent intent = new Intent(this, GroupMemberChoseActivity.class);
            intent.putExtra("groupType", 2L);
            intent.putExtra("account", identify);
            // The member chooser is started with group type 2 in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (id == 104) {
            try {
                // "userId" is added only when identify parses as a long. Otherwise the profile
                // page opens with just "account".
                bundle.putLong("userId", Long.valueOf(identify));
            } catch (Exception e) {
            }
            Navigator.openCommonPageWithBundle(this, ProfileFragment.class.getName(), bundle);
        } else if (id == 105) {
            Navigator.openCommonPageWithBundle(this, RecommendPacketFragment.class.getName(), bundle);
        } else if (id == 100) {
            Navigator.openCommonPageWithBundle(this, MineNewsFragment.class.getName(), bundle);
        }
    }

    /**
     * The host is the logged-in user, CallId is fixed at 0, and the peer id travels as "identify".
     */
    private void startCall(int type, String id) {
        Intent intent = new Intent();
        intent.setClass(this, CallActivity.class);
        intent.putExtra("HostId", ILiveLoginManager.getInstance().getMyUserId());
        intent.putExtra("CallId", 0);
        intent.putExtra("CallType", type);
        intent.putExtra("identify", id);
        startActivity(intent);
    }

    /**
     * Chooses which bar sits directly beneath the list. Expired shows the end bar. Otherwise
     * forceHide shows the menu bar, and false falls back to the input panel. Each call overwrites
     * the previous ABOVE rule.
     */
    public void updateBottomLayout(boolean isExpired, boolean forceHide) {

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        if (isExpired) {
            endLayout.setVisibility(View.VISIBLE);
            params.addRule(RelativeLayout.ABOVE, R.id.ll_end);
        } else {
            endLayout.setVisibility(View.GONE);
            if (forceHide) {
                menuLayout.setVisibility(View.VISIBLE);
                params.addRule(RelativeLayout.ABOVE, R.id.ll_menu);
            } else {
                menuLayout.setVisibility(View.GONE);
                params.addRule(RelativeLayout.ABOVE, R.id.input_panel);
            }
        }
    }

    //处理是否相应点击事件
    public void updateGoodsInfo(int hasPack, int onlineStatus, String snapName, String price, long snapId, long orgId) {
        packView.setEnabled(hasPack == 1);
        packetMenuView.setEnabled(hasPack == 1);
        onlineLayout.setEnabled(onlineStatus == 1);
        onlineMenuView.setEnabled(onlineStatus == 1);
        priceView.setText(price + "元 / " + snapName);

        // The tag carries snapId, price and orgId to onClick on both online entries.
        GoodsSnapInfo goods = new GoodsSnapInfo();
        goods.snapId = snapId;
        goods.price = price;
        goods.orgId = orgId;
        onlineLayout.setTag(goods);
        onlineMenuView.setTag(goods);
    }
}
