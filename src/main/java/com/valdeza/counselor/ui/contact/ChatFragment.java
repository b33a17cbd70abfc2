/*
 * Runs a one-to-one chat with the partner named by the "identify" argument. It binds the message
 * list, the custom input panel and a countdown for a time-limited session to a ChatPresenter. The
 * presenter reports back through onNewMessage, prependMessages, onMessageError and appendDraft.
 * Input-panel actions call sendText, stopRecording, openCamera and the like, which wrap content in
 * Message objects and pass their TIM messages to the presenter. Camera, gallery and image preview
 * are chained by request code in onActivityResult. Event-bus events supply the avatar, the input
 * menu and the session end time, and report the results of opening or closing the session.
 */
package com.valdeza.counselor.ui.contact;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valdeza.counselor.R;
import com.valdeza.counselor.config.AppPaths;
import com.valdeza.counselor.event.ConversationListEvent;
import com.valdeza.counselor.event.ImEvent;
import com.valdeza.counselor.event.ImOpenEvent;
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
import com.valdeza.counselor.ui.activity.GroupMemberChoseActivity;
import com.valdeza.counselor.ui.activity.tim.CallActivity;
import com.valdeza.counselor.ui.activity.tim.ImagePreviewActivity;
import com.valdeza.counselor.ui.adapter.message.MessageAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.news.MineNewsFragment;
import com.valdeza.counselor.ui.service.RecommendPacketFragment;
import com.valdeza.counselor.ui.plan.PlanListFragment;
import com.valdeza.counselor.ui.followup.ProfileFragment;
import com.valdeza.counselor.ui.presenter.ChatPresenter;
import com.valdeza.counselor.ui.widget.chat.ChatInput;
import com.valdeza.counselor.ui.widget.chat.ChatMessageCallback;
import com.valdeza.counselor.ui.widget.chat.VoiceSendingView;
import com.valdeza.counselor.ui.widget.dialog.CustomDialog;
import com.valdeza.counselor.ui.widget.floatwindow.FloatWindow;
import com.valdeza.counselor.util.AvatarResources;
import com.valdeza.counselor.util.DateUtils;
import com.valdeza.counselor.util.FileUtil;
import com.valdeza.counselor.util.FileUtils;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.TimeFormatUtils;
import com.valdeza.counselor.media.AudioRecorder;
import com.valdeza.lib.util.ToastUtil;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessageStatus;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.util.LogUtil;

/**
 ******************************************************************************
 * <p>聊天<br>
 ******************************************************************************
 */
public class ChatFragment extends BaseFragment<ChatPresenter> implements ChatMessageCallback, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Partner id from the "identify" argument. It goes to the presenter, the call screen and the
     * menu pages, and is parsed as a long to open or close the session.
     */
    String conversationId;

    private ListView listView;

    private MessageAdapter messageAdapter;

    /**
     * The same list object the adapter displays. Index 0 is the oldest loaded message: new
     * messages are appended and older pages are inserted at the front.
     */
    private List<Message> messages = new ArrayList<>();
    private ChatInput chatInput;
    private AudioRecorder audioRecorder = new AudioRecorder();
    private VoiceSendingView voiceSendingView;
    /**
     * Fixed capture target for the camera. openCamera deletes any earlier file here before each
     * shot, and request code 100 reopens this path for preview.
     */
    private String picturePath = AppPaths.rootDir + "picture.jpg";


    TextView startConversationView;
    FloatWindow floatWindow;
    TextView timeView;
    CountDownTimer countDownTimer;
    /**
     * Milliseconds left until the session end time. updateCountdown sets it and startCountdown
     * reads it when it builds the timer.
     */
    long remainingMillis;

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_chat;
    }

    @Override
    public String getTitle() {
        return null;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The id is read before super.onCreate so it is already set when base-class setup runs.
        Bundle bundle = getArguments();
        if (bundle != null) {
            conversationId = bundle.getString("identify");
        }
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void loadData() {
        // Starts the presenter's chat session, then asks for this conversation's details, which
        // arrive later as a ConversationListEvent.
        presenter.startChat();
        presenter.loadConversationList(conversationId);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initData() {
        startConversationView = rootView.findViewById(R.id.tv_start_conversation);
        startConversationView.setOnClickListener(this);

        floatWindow = rootView.findViewById(R.id.floatWindow);
        floatWindow.setOnClickListener(this);

        timeView = rootView.findViewById(R.id.tv_time);

        // 自定义输入框
        chatInput = rootView.findViewById(R.id.input_panel);
        chatInput.setChatView(this);

        messageAdapter = new MessageAdapter(getContext(), R.layout.item_message, messages, this);

        listView = rootView.findViewById(R.id.list);
        // Long-pressing a row opens the menu built in onCreateContextMenu.
        registerForContextMenu(listView); // 添加长按点击事件
        listView.setAdapter(messageAdapter);
        // In normal transcript mode the list follows new rows only while its last rows are already
        // in view.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list collapses the input panel. Returning false lets the list
                // still scroll and handle item clicks.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    chatInput.setInputMode(ChatInput.InputMode.NONE);
                }
                return false;
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int firstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // State 0 is the idle state. When scrolling stops with the first row at the top,
                // older history is requested before messages[0]'s TIM message, or with null when
                // the list is empty.
                if (scrollState == 0 && firstVisibleItem == 0) { // 停止滚动时
                    presenter.loadMessages(messages.size() >= 1 ? messages.get(0)
                            .getMessage() : null);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int
                    visibleItemCount,
                                 int
                                         totalItemCount) {
                // Cached here because onScrollStateChanged is not given the first visible
                // position.
                this.firstVisibleItem = firstVisibleItem;
            }
        });
        // 语音
        voiceSendingView = rootView.findViewById(R.id.voice_sending);
        super.initData();
    }


    public void addMessage(Message message) {
        if (messages.size() == 0) {
            // setHasTime compares against the previous last row so the new row can decide on its
            // time header; the first row has nothing to compare with.
            message.setHasTime(null);
        } else {
            message.setHasTime(messages.get(messages.size() - 1).getMessage());
        }
        messages.add(message);
        messageAdapter.notifyDataSetChanged();
        // Jumps to the newest row after each append.
        listView.setSelection(messageAdapter
                .getCount() - 1);
    }

    @Override
    public void clearMessages() {
        // Only empties the list; the adapter sees the change at its next notifyDataSetChanged.
        messages.clear();
    }

    @Override
    public ChatPresenter createPresenter() {
        // The presenter is always built for a C2C conversation with conversationId.
        return new ChatPresenter(this, conversationId, TIMConversationType.C2C);
    }

    // 开始语音录制
    @Override
    public void showRecording() {
        voiceSendingView.setVisibility(View.VISIBLE);
        voiceSendingView.startAnimation();
        audioRecorder.startRecording();
    }

    @Override
    public void stopRecording(boolean send) {
        // The animation and recorder stop even when the recording is cancelled (send is false).
        voiceSendingView.stopAnimation();
        voiceSendingView.setVisibility(View.GONE);
        audioRecorder.stopRecording();
        if (send) {
            // A recording shorter than 1 duration unit is dropped with a toast; otherwise a
            // VoiceMessage is built from the recorder's duration and file.
            if (audioRecorder.getDuration() < 1) {
                Toast.makeText(getContext(),
                        getResources().getString(R.string
                                .chat_audio_too_short), Toast.LENGTH_SHORT).show();
            } else {
                Message message = new VoiceMessage(audioRecorder.getDuration(), audioRecorder
                        .getFilePath());
                presenter.sendMessage(message.getMessage());
            }
        }
    }


    /**
     * 发送文本消息
     */
    @Override
    public void sendText() {
        Message message = new TextMessage(chatInput.getText());
        presenter.sendMessage(message.getMessage());
        // The input is cleared only after the message has been handed to the presenter.
        chatInput.setText("");
    }

    @Override
    public void sendVideo(String videoPath) {
        Message message = new VideoMessage(videoPath);
        presenter.sendMessage(message.getMessage());
    }

    @Override
    public void appendDraft(TIMMessageDraft draft) {
        // The draft text is appended to whatever is already typed, not swapped in; onPause saves
        // the input back as a draft.
        chatInput.getText().append(TextMessage.getString(draft.getElems(), getContext()));
    }

    @Override
    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing happens if no app can take a picture.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            File file = new File(picturePath);
            // The old file is removed so that the file at picturePath is always the new capture.
            if (file.exists()) file.delete();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getFileUri(getContext(), file));
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public void startVideoCall() {
        // Video calls use call type 2 with the partner id as the sponsor.
        startCallActivity(2, conversationId);
    }

    @Override
    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any image MIME type may be picked; the result returns as request code 200.
        intent.setType("image/*");
        startActivityForResult(intent, 200);
    }

    private void openImagePreview(String path) {
        // A null path ends the chain with no preview.
        if (path == null) return;
        Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, 400);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The chain runs camera (100) or gallery (200) into preview (400), and preview into
        // sending. A result other than RESULT_OK stops it at that step.
        if (requestCode == 100) {// 拍照
            if (resultCode == Activity.RESULT_OK) {
                openImagePreview(picturePath);
            }
        } else if (requestCode == 200) { // 相册
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    openImagePreview(FileUtils.getFilePathFromUri(getContext(), data.getData()));
                }
            }
        } else if (requestCode == 400) {
            if (resultCode == Activity.RESULT_OK) {
                // The preview returns the chosen path and an isOri flag, which is passed unchanged
                // to ImageMessage.
                boolean isOri = data.getBooleanExtra("isOri", false);
                String path = data.getStringExtra("path");
                File file = new File(path);
                // A missing or zero-length file gets the not-exist toast.
                if (file.exists() && file.length() > 0) {
                    // The limit is 10 * 1024 * 1024 = 10,485,760 bytes. A 12 MB image gets the
                    // too-large toast; a file of exactly that size is still sent.
                    if (file.length() > 10 * 1024 * 1024) {
                        Toast.makeText(getContext(), getString(R.string.chat_file_too_large),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Message message = new ImageMessage(path, isOri);
                        presenter.sendMessage(message.getMessage());
                    }
                } else {
                    Toast.makeText(getContext(), getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    @Override
    public void onNewMessage(TIMMessage message) {
        // A null message only redraws the existing rows.
        if (message == null) {
            messageAdapter.notifyDataSetChanged();
        } else {
            // Types the factory cannot map come back null and are dropped. Group tips are never
            // shown, and custom messages are shown only when isShown is true.
            Message msg = MessageFactory.getMessage(message);
            if (msg != null) {
                if (msg instanceof GroupTipMessage) return;
                if (msg instanceof CustomMessage) {
                    if (((CustomMessage) msg).isShown()) { // 判断消息是否显示
                        addMessage(msg);
                    }
                } else {
                    addMessage(msg);
                }
            }
        }
    }

    @Override
    public void onMessageError(int code, String desc, TIMMessage message) {
        // The local row is matched by unique id. Only error code 80001 changes it, by setting its
        // description text; other codes leave the list as it is.
        long msg_id = message.getMsgUniqueId();
        for (Message msg : messages) {
            if (msg.getMessage().getMsgUniqueId() == msg_id) {
                if (code == 80001) {
                    msg.setDesc(getString(R.string.chat_content_bad));
                    messageAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Message msg = messageAdapter
                .getItem(i);
        String user = msg.getMessage().getSender();
        // A sender id that does not parse as a long leaves 0, and the click then does nothing.
        long userId = 0;
        try {
            userId = Long.valueOf(user);
        } catch (Exception e) {

        }
        if(userId==0)
            return;
        Bundle bundle = new Bundle();
        bundle.putLong("userId", userId);
        bundle.putBoolean("finish",true);
        // Opens the sender's detail page with "finish" set to true.
        Navigator.openCommonPageWithBundle(getContext(), UserDetailFragment.class.getName(), bundle);
    }

    // 发起通话界面
    private void startCallActivity(int callType, String sponsorCode) {
        Intent intent = new Intent();
        intent.setClass(getContext(), CallActivity.class);
        // HostId is the logged-in user, CallId is fixed at 0, and "identify" carries the partner
        // id.
        String userId = ILiveLoginManager.getInstance().getMyUserId();
        intent.putExtra("HostId", userId);
        intent.putExtra("CallId", 0);
        intent.putExtra("CallType", callType);
        intent.putExtra("identify", sponsorCode);
        startActivity(intent);

    }


    @Override
    public void onPause() {
        super.onPause();
        // 自动保存草稿
        if (chatInput.getText().length() > 0) {
            Message message = new TextMessage(chatInput.getText());
            presenter.saveDraft(message.getMessage());
        } else {
            presenter.saveDraft(null);
        }
        // 未读消息清零
        presenter.markRead();
        com.valdeza.counselor.media.AudioPlayer.getInstance().stop();
    }

    private void startCountdown() {
        // Any existing timer is cancelled and a new one is built with the current remainingMillis,
        // so a later call with a new remaining time uses the new duration.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(remainingMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    timeView.setText(TimeFormatUtils.formatDuration(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    startConversationView.setVisibility(View.VISIBLE);
                    floatWindow.setVisibility(View.GONE);
                }
            };
        }
        countDownTimer.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is cancelled so that onTick no longer writes to timeView after the view is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_conversation:
                showLoading();
                // conversationId must parse as a long here. Loading stays visible until the
                // ImOpenEvent handler dismisses it.
                presenter.openChat(Long.valueOf(conversationId));
                break;
            case R.id.floatWindow:
                // Ending the session needs confirmation: the positive button closes it through the
                // presenter, and the negative button only dismisses the dialog.
                final CustomDialog dialog = new CustomDialog(getContext());
                dialog.show();
                dialog.setMessage("\u662f\u5426\u4e3b\u52a8\u7ed3\u675f\u4f1a\u8bdd", null);

                dialog.setPositiveButton("\u662f", ContextCompat.getColor(getContext(), R.color.colorPrimary), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        showLoading();
                        presenter.closeChat(Long.valueOf(conversationId));
                    }
                });
                dialog.setNegativeButton("\u5426", ContextCompat.getColor(getContext(), R.color.black), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the chat session begun by startChat in loadData.
        presenter.stopChat();
    }

    @Override
    public void prependMessages(List<TIMMessage> list) {
        // num counts the rows actually inserted, so the list can keep the previously first row in
        // view.
        int num = 0;
        for (int i = 0; i < list.size(); i++) {
            Message msg = MessageFactory.getMessage(list.get(i));
            if (msg != null) {
                // Rows marked HasDeleted and group tips are skipped, as are custom messages whose
                // isShown is false.
                if (list.get(i).status() != TIMMessageStatus.HasDeleted && !(msg instanceof GroupTipMessage)) {
                    if (msg instanceof CustomMessage) {
                        if (((CustomMessage) msg).isShown()) {// 判断当前消息是否需要显示
                            num++;
                        } else {
                            continue;
                        }
                    } else {
                        num++;
                    }
                } else {
                    continue;
                }

                // Each kept item goes to index 0, so the incoming list is expected newest first.
                // For example, [m3, m2, m1] becomes messages [m1, m2, m3, ...older rows]. m3's
                // time header is compared with m2, and m1, the last item, gets null.
                if (i != list.size() - 1) {
                    msg.setHasTime(list.get(i + 1));
                    messages.add(0, msg);
                } else {
                    msg.setHasTime(null);
                    messages.add(0, msg);
                }
                if (i == list.size() - 1) {
                    LogUtil.e(msg.getMessage().getSeq() + "---" + msg.getMessage().timestamp());
                }
            }
        }
        messageAdapter.notifyDataSetChanged();
        // With 3 rows inserted, selection 3 lands on the row that was first before loading, so the
        // view does not jump.
        listView.setSelection(num);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Menu ids match those added in onCreateContextMenu: 1 deletes the message from storage
        // and the list, 2 drops the failed row and resends it, and 3 saves the image or file.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        final Message mMessage = messages.get(info.position);
        switch (item.getItemId()) { // 菜单点击时的操作
            case 1:
                mMessage.remove();
                messages.remove(info.position);
                messageAdapter.notifyDataSetChanged();
                break;
            case 2:
                messages.remove(mMessage);
                presenter.sendMessage(mMessage.getMessage());
                break;
            case 3:
                mMessage.save();
                break;
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Delete is always offered, resend only for failed sends, and save only for image or file
        // messages.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        if (menuInfo == null) return;
        final Message mMessage = messages.get(info.position);
        menu.add(0, 1, 0, getString(R.string.chat_del));
        if (mMessage.isSendFail()) {
            menu.add(0, 2, 0, getString(R.string.chat_resend));
        }

        if (mMessage instanceof ImageMessage || mMessage instanceof FileMessage) {
            menu.add(0, 3, 0, getString(R.string.chat_save));
        }
    }

    @Subscribe
    public void onEvent(ConversationListEvent event) {
        // Events from other presenters are ignored.
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                List<NomalConversation> conversationList = event.dataList;
                // Only the first conversation is used: it sets the partner avatar, the input menu
                // by sysType, and the countdown. An empty list closes the screen.
                if (conversationList != null && conversationList.size() > 0) {
                    NomalConversation conversation = conversationList.get(0);
                    messageAdapter.setAvatar(conversation.getPhotoUrl(), AvatarResources.getUserAvatar(conversation.gender, conversation.sysType));
                    chatInput.buildMenu(TIMConversationType.C2C, conversation.sysType);
                    updateCountdown(conversation.chatTimes, conversation.timeEnd);
                } else {
                    finishActivity();
                }
                break;
            case 1001:
                // Event type 1001 shows the error and closes the screen.
                ToastUtil.show(getContext(), Navigator.errorMessageOf(getContext(), event));
                finishActivity();
                break;
        }
    }

    @Subscribe
    public void onEvent(ImOpenEvent event) {
        // Progress is dismissed for either outcome. On 1000 the details are reloaded so the
        // countdown reflects the newly opened session.
        if (event.presenter != presenter) return;
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                presenter.loadConversationList(conversationId);
                break;
            case 1001:
                ToastUtil.show(getContext(), Navigator.errorMessageOf(getContext(), event));
                break;
        }
    }

    @Subscribe
    public void onEvent(ImEvent event) {
        // Not filtered by presenter. Type 302 shows the start button.
        switch (event.type) {
            case 302:
                startConversationView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void updateCountdown(int chatTypes, String timeEnd) {
        // The float window starts hidden on every call and is shown only when time remains.
        floatWindow.setVisibility(View.GONE);
        //开通会话
        if (chatTypes == 0 && TextUtils.isEmpty(timeEnd)) {
            startConversationView.setVisibility(View.VISIBLE);
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            return;
        }
        startConversationView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(timeEnd)) {
            // For example, an end time of 10:30:00 with the clock at 10:25:00 gives 300,000 ms, so
            // the float window shows and counts down each second. An end time already past shows
            // the start button instead. A non-zero chatTypes with no end time leaves both hidden.
            remainingMillis = DateUtils.parseDateTimeCalendar(timeEnd).getTimeInMillis() - new Date().getTime();
            if (remainingMillis <= 0) {
                startConversationView.setVisibility(View.VISIBLE);
            } else {
                floatWindow.setVisibility(View.VISIBLE);
                startCountdown();
            }
        }
    }

    @Override
    public void onMenuAction(long title) {
        // Every page opened here gets the partner id as "account".
        Bundle bundle = new Bundle();
        bundle.putString("account", conversationId);
        // Menu ids map to screens: 1 collection, 103 plans, 101 member chooser with groupType 2,
        // 104 profile, 105 packets, and both 100 and 109 news. Any other id does nothing.
        if (title == 1L) {
            Navigator.openMineCollect(getContext(), conversationId);
        } else if (title == 103L) {
            Navigator.openCommonPageWithBundle(getContext(), PlanListFragment.class.getName(), bundle);
        } else if (title == 101L) {
            Intent intent = new Intent(getContext(), GroupMemberChoseActivity.class);
            intent.putExtra("groupType", 2L);
            intent.putExtra("account", conversationId);
            startActivity(intent);
        } else if (title == 104L) {
            try {
                // A non-numeric id leaves userId unset, and the profile page opens without it.
                bundle.putLong("userId", Long.valueOf(conversationId));
            } catch (Exception e) {
            }
            Navigator.openCommonPageWithBundle(getContext(), ProfileFragment.class.getName(), bundle);
        } else if (title == 105L) {
            Navigator.openCommonPageWithBundle(getContext(), RecommendPacketFragment.class.getName(), bundle);
        } else if (title == 100L) {
            Navigator.openCommonPageWithBundle(getContext(), MineNewsFragment.class.getName(), bundle);
        } else if (title == 109L) {
            Navigator.openCommonPageWithBundle(getContext(), MineNewsFragment.class.getName(), bundle);
        }

    }
}
