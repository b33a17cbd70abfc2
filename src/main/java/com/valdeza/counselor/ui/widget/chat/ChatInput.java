/*
 * Chat input bar that switches between typing, hold-to-talk voice, an emoticon grid and a grid of
 * extra actions, and reports user actions through a ChatMessageCallback. applyMode is the one path
 * for changing mode: resetPanels first undoes the old mode's panels and keyboard, then the new
 * mode's views are shown. The voice panel's touch listener tracks pressingVoice and starts or
 * stops recording through the callback, and setInputMode is ignored while that press lasts.
 * buildMenu fills the action grid, and onItemClick checks runtime permissions before forwarding a
 * choice. setChatView must be called before sends, voice presses or menu taps, and the hosting
 * Context must be an Activity for the casts used here.
 */
package com.valdeza.counselor.ui.widget.chat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.im.ImChatMenu;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.ChatMenuAdapter;
import com.valdeza.counselor.ui.adapter.ItemViewHolder;
import com.valdeza.counselor.ui.widget.recycleview.DividerItemDecoration;
import com.tencent.TIMConversationType;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class ChatInput extends RelativeLayout implements TextWatcher, View.OnClickListener, BaseItemAdapter.OnItemClickListener, VideoCallDialog.VideoCallListener {

    /**
     * Set by setChatView. The send, recording, menu and video paths use it without a null check.
     */
    private ChatMessageCallback chatCallback;
    /**
     * True when inputField holds any text; it decides whether the send button or the add button is
     * shown.
     */
    private boolean hasText;
    private LinearLayout textPanel;
    private LinearLayout morePanel;
    private TextView voicePanel;
    private ImageButton addButton;
    private ImageButton sendButton;
    private ImageButton voiceButton;
    private ImageButton keyboardButton;
    private ImageButton emoticonButton;
    private EditText inputField;
    private RecyclerView emoticonPanel;
    /**
     * Starts as NONE, so the first applyMode has no panel to reset.
     */
    private InputMode mode = InputMode.NONE;
    /**
     * True from ACTION_DOWN on the voice panel until the press is released, dragged too far or
     * cancelled.
     */
    private boolean pressingVoice;
    /**
     * Set once the emoticon adapter exists, so the grid is built only on the first switch to
     * EMOTICON.
     */
    private boolean emoticonsLoaded;

    ChatMenuAdapter menuAdapter;
    List<ImChatMenu> menuItems = new ArrayList<>();
    /**
     * Y position of the ACTION_DOWN, used to measure how far a voice press has been dragged.
     */
    float touchStartY = 0;

    public ChatInput(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates with this view as the parent, so initViews can find the children directly.
        LayoutInflater.from(context).inflate(R.layout.chat_input, this);
        initViews();
    }

    /**
     * Entry point for outside callers. Changes are dropped while a voice press is active, so the
     * recording UI is not torn down mid-press.
     */
    public void setInputMode(final InputMode inputMode) {
        if (!pressingVoice) {
            applyMode(inputMode);
        }
    }

    private void resetPanels() {
        // Switches on the old mode, so it must run before mode is reassigned. NONE and VIDEO need
        // no cleanup.
        switch (mode) {
            case MORE:
                morePanel.setVisibility(View.GONE);
                break;
            case TEXT:
                // 获取当前界面上获得焦点的 View
                View view = ((Activity) getContext()).getCurrentFocus();
                InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                // If nothing has focus, the keyboard call is skipped, but the field still loses
                // focus below.
                if (manager != null && view != null) {
                    manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                inputField.clearFocus();
                break;
            // Restores the text row and voice button that applyMode(VOICE) hid.
            case VOICE:
                voicePanel.setVisibility(View.GONE);
                textPanel.setVisibility(View.VISIBLE);
                voiceButton.setVisibility(View.VISIBLE);
                keyboardButton.setVisibility(View.GONE);
                break;
            case EMOTICON:
                emoticonPanel.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void initEmoticons() {
        if (emoticonPanel == null) {
            return;
        }
        final AssetManager assets = getContext().getAssets();
        // Seven columns; the 32 items from getItemCount fill five rows, and the last row holds
        // four.
        emoticonPanel.setLayoutManager(new GridLayoutManager(getContext(), 7));
        emoticonPanel.setAdapter(new BaseItemAdapter() {
            @Override
            public int getLayoutId() {
                return R.layout.layout_grid_emotion;
            }

            @Override
            public void onBindView(ItemViewHolder holder, int position) {
                InputStream stream;
                try {
                    // The item position picks the asset. Example: position 5 loads emoticon/5.png
                    // and inserts the text "5".
                    stream = assets.open(String.format("emoticon/%d.png", position));
                    final String text = String.valueOf(position);
                    final Bitmap bitmap = BitmapFactory.decodeStream(stream);
                    holder.setImageBitmap2(R.id.emotion, bitmap);

                    holder.getItemView().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The inserted text is the item's number, shown as the bitmap through
                            // an ImageSpan over all its characters. getText therefore returns the
                            // number while the field displays the image.
                            SpannableString ss = new SpannableString(text);
                            ImageSpan span = new ImageSpan(getContext(), bitmap, DynamicDrawableSpan.ALIGN_BASELINE);
                            ss.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            inputField.append(ss);
                        }
                    });

                    // Closed only after decodeStream has read it. An IOException is only printed,
                    // and the cell then gets no new bitmap or click listener.
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public int getItemCount() {
                return 32;
            }
        });
        emoticonsLoaded = true;
    }

    /**
     * Only one of add and send shows at a time: send while there is text, add when the field is
     * empty.
     */
    private void updateSendButtons() {
        if (hasText) {
            addButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        }
    }

    public Editable getText() {
        return inputField.getText();
    }

    @Override
    public void onClick(View v) {
        // The cast assumes the host is an Activity.
        final Activity context = (Activity) getContext();
        switch (v.getId()) {
            case R.id.btnEmoticon:
                // The emoticon and add buttons toggle: tapping again while in their own mode goes
                // back to TEXT.
                applyMode(mode == InputMode.EMOTICON ? InputMode.TEXT : InputMode.EMOTICON);
                break;
            case R.id.btn_voice:
                // If audio permission is missing, it is requested and the mode stays unchanged;
                // the user must tap again after granting it.
                if (context != null && requestAudioPermission(context)) {
                    applyMode(InputMode.VOICE);
                }
                break;
            case R.id.btn_keyboard:
                applyMode(InputMode.TEXT);
                break;
            case R.id.btn_add:
                applyMode(mode == InputMode.MORE ? InputMode.TEXT : InputMode.MORE);
                break;
            case R.id.btn_send:
                chatCallback.sendText();
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when the permission is granted or the API level is below 23. Otherwise it
     * starts a request with code 100 through the Activity and returns false, so the caller skips
     * its action.
     */
    private boolean requestStoragePermission(Activity context) {
        if (needsPermissionCheck()) {
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                context.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
        ImChatMenu menu = menuAdapter.getItem(position);
        Activity context = (Activity) getContext();
        // Items are matched by their title string resource rather than by position, so the order
        // built in buildMenu does not affect dispatch.
        switch (menu.titleRes) {
            case R.string.album:
                if (context != null && requestStoragePermission(context)) {
                    chatCallback.openGallery();
                }
                break;
            case R.string.camera:
                if (context != null && requestCameraPermission(context)) {
                    chatCallback.openCamera();
                }
                break;
            case R.string.video_phone:
                chatCallback.startVideoCall();
                break;
            case R.string.chat_video:
                // The dialog needs a support FragmentManager, so this entry does nothing in other
                // Activity types.
                if (getContext() instanceof FragmentActivity) {
                    FragmentActivity context1 = (FragmentActivity) getContext();
                    if (requestVideoPermissions(context1)) {
                        // The dialog calls sendVideo back on this view, which forwards it to
                        // chatCallback.
                        VideoCallDialog.show(context1.getSupportFragmentManager(), ChatInput.this);
                    }
                }
                break;
            case R.string.calling_card:
                // Numeric codes go unchanged to the callback, which decides what each one opens.
                chatCallback.onMenuAction(101L);
                break;
            case R.string.collect:
                chatCallback.onMenuAction(1L);
                break;
            case R.string.teaching_materials:
                chatCallback.onMenuAction(100L);
                break;
            case R.string.health_plan:
                chatCallback.onMenuAction(103L);
                break;
            case R.string.follow_up_record:
                chatCallback.onMenuAction(104L);
                break;
            case R.string.packet:
                chatCallback.onMenuAction(105L);
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Recomputed on every edit, so appending an emoticon span also switches to the send
        // button.
        hasText = s != null && s.length() > 0;
        updateSendButtons();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void setChatView(final ChatMessageCallback chatView) {
        this.chatCallback = chatView;
    }

    public void setText(String text) {
        inputField.setText(text);
    }


    /**
     * Looks up the inflated children and wires every listener; it must run after inflation, as the
     * constructor does.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        textPanel = (LinearLayout) findViewById(R.id.text_panel);
        addButton = (ImageButton) findViewById(R.id.btn_add);
        addButton.setOnClickListener(this);

        sendButton = (ImageButton) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        voiceButton = (ImageButton) findViewById(R.id.btn_voice);

        voiceButton.setOnClickListener(this);
        emoticonButton = (ImageButton) findViewById(R.id.btnEmoticon);

        emoticonButton.setOnClickListener(this);

        morePanel = (LinearLayout) findViewById(R.id.morePanel);

        // Hold-to-talk gesture: a press starts recording and a release stops it. A vertical drag
        // of more than 200 px, or a cancelled gesture, stops it early, and a later release then
        // does nothing. A release passes true to updateVoiceButton, while a drag or a cancel
        // passes false. Example: down at y 500 and a move to y 280 gives 220, which ends the
        // press.
        View.OnTouchListener voiceTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartY = event.getY();
                        pressingVoice = true;
                        updateVoiceButton(false);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (pressingVoice) {
                            pressingVoice = false;
                            updateVoiceButton(true);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int disY = (int) Math.abs(event.getY() - touchStartY);
                        if (disY > 200 && pressingVoice) {
                            pressingVoice = false;
                            updateVoiceButton(false);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        if (pressingVoice) {
                            pressingVoice = false;
                            updateVoiceButton(false);
                        }
                        break;
                }
                // Consuming every event keeps the move, up and cancel events coming to this
                // listener.
                return true;
            }
        };

        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        menuAdapter = new ChatMenuAdapter();
        // Four columns, so the five or six items from buildMenu take two rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(R.color.transparent, getContext(), R.dimen.divider_15, 0));
        mRecyclerView.setAdapter(menuAdapter);
        menuAdapter.setOnItemClickListener(this);
        // Runs before hasText is read from the field below, so the add button shows first.
        updateSendButtons();
        keyboardButton = (ImageButton) findViewById(R.id.btn_keyboard);
        keyboardButton.setOnClickListener(this);

        voicePanel = (TextView) findViewById(R.id.voice_panel);
        voicePanel.setOnTouchListener(voiceTouchListener);

        inputField = (EditText) findViewById(R.id.input);
        inputField.addTextChangedListener(this);
        inputField.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtil.e("OnFocusChangeListener");
                // Gaining focus enters TEXT. The click listener below covers taps on a field that
                // already has focus, because those raise no focus change.
                if (hasFocus) {
                    applyMode(InputMode.TEXT);
                }
            }
        });
        inputField.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                applyMode(InputMode.TEXT);
            }
        });

        // Seeds hasText from any text already in the field.
        hasText = inputField.getText().length() != 0;
        emoticonPanel = (RecyclerView) findViewById(R.id.emoticonPanel);
    }

    private void applyMode(final InputMode mode) {
        // A call with the current mode does nothing. This check also ends the nested call that the
        // focus listener makes.
        if (mode == this.mode) {
            return;
        }

        resetPanels();

        // Set before the switch. The requestFocus in the TEXT case fires the focus listener, which
        // calls applyMode(TEXT) again, and that call returns at the check above.
        this.mode = mode;

        switch (mode) {
            case MORE:
                morePanel.setVisibility(View.VISIBLE);
                break;
            case EMOTICON:
                if (!emoticonsLoaded) {
                    initEmoticons();
                }
                emoticonPanel.setVisibility(View.VISIBLE);
                break;
            case VOICE:
                voicePanel.setVisibility(View.VISIBLE);
                textPanel.setVisibility(View.GONE);
                voiceButton.setVisibility(View.GONE);
                keyboardButton.setVisibility(View.VISIBLE);
                break;
            case TEXT:
                // The keyboard is requested only when the field actually took focus.
                if (inputField.requestFocus()) {
                    InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT);
                }
                break;
        }
    }

    /**
     * pressingVoice, not the argument, decides the branch; cancel is only passed on to
     * stopRecording.
     */
    private void updateVoiceButton(boolean cancel) {
        if (pressingVoice) {
            voicePanel.setText(getResources().getString(R.string.chat_release_send));
            voicePanel.setBackgroundResource(R.drawable.btn_voice_pressed);
            chatCallback.showRecording();
        } else {
            voicePanel.setText(getResources().getString(R.string.chat_press_talk));
            voicePanel.setBackgroundResource(R.drawable.btn_voice_normal);
            chatCallback.stopRecording(cancel);
        }
    }

    public void buildMenu(TIMConversationType sessionType, long targetCode) {
        // Clearing first makes repeated calls rebuild the list rather than append to it.
        menuItems.clear();
        menuItems.add(new ImChatMenu(R.string.album, R.drawable.ic_image));
        menuItems.add(new ImChatMenu(R.string.camera, R.drawable.ic_photography));
        menuItems.add(new ImChatMenu(R.string.chat_video, R.drawable.ic_video));
        // no video call entry for this target or for group chats
        if (targetCode != 1003104L && sessionType != TIMConversationType.Group) {
            menuItems.add(new ImChatMenu(R.string.video_phone, R.drawable.ic_im_video));
        }
        menuItems.add(new ImChatMenu(R.string.calling_card, R.drawable.ic_card));
        menuItems.add(new ImChatMenu(R.string.calling_card1, R.drawable.ic_card));
        // Hands the adapter five items, or six when the video call entry is added.
        menuAdapter.setMenus(menuItems);
    }


    /**
     * Missing camera and audio permissions are requested in one dialog. False means a request was
     * started, so the dialog is not shown this time.
     */
    private boolean requestVideoPermissions(Activity context) {
        if (needsPermissionCheck()) {
            List<String> permissions = new ArrayList<>();
            if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (permissions.size() != 0) {
                context.requestPermissions(permissions.toArray(new String[permissions.size()]), 100);
                return false;
            }
            if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                context.requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
                return false;
            }
        }
        return true;
    }


    private boolean requestAudioPermission(Activity context) {
        if (needsPermissionCheck()) {
            if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                context.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 100);
                return false;
            }
        }
        return true;
    }

    private boolean requestCameraPermission(Activity context) {
        if (needsPermissionCheck()) {
            if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                context.requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
                return false;
            }
        }
        return true;
    }

    @Override
    public void sendVideo(String deviceSn) {
        chatCallback.sendVideo(deviceSn);
    }

    /**
     * Runtime permissions exist only from API 23 (M); below that, each request method returns true
     * at once.
     */
    private boolean needsPermissionCheck() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * NONE is the starting state, with no panel open.
     */
    public enum InputMode {
        TEXT, VOICE, EMOTICON, MORE, VIDEO, NONE
    }
}
