/* Stand-in for EaseUI (Hyphenate's chat UI library, not served by any registry): the chat screen: lists the conversation's messages through the chat rows and sends through EMClient's chat manager; the app's subclasses hook in through the helper. */
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.util.PathUtil;

import java.io.File;
import java.util.List;

public class EaseChatFragment extends Fragment implements EMMessageListener {
    public interface EaseChatFragmentHelper {
        /** Called on every message before it is sent. */
        void onSetMessageAttributes(EMMessage message);

        /** The title bar's right button. */
        void onEnterToChatDetails();

        void onEnterToChatDetails1();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    protected static final int REQUEST_CODE_CAMERA = 2;
    protected static final int REQUEST_CODE_LOCAL = 3;
    static final int ITEM_TAKE_PICTURE = 1;
    static final int ITEM_PICTURE = 2;

    protected int chatType;
    protected String toChatUsername;
    protected EaseTitleBar titleBar;
    protected EaseChatMessageList messageList;
    protected EaseChatInputMenu inputMenu;
    protected EMConversation conversation;
    protected ClipboardManager clipboard;
    /** The message last long-pressed. */
    protected EMMessage contextMenuMessage;
    protected EaseChatInputMenu.ExtendMenuItemClickListener extendMenuItemClickListener;
    /** Where the camera puts the picture it takes. */
    protected File cameraFile;
    protected View rl;
    protected TextView tv_time;
    protected TextView tv_open;
    protected TextView tv_message;
    private EaseChatFragmentHelper chatFragmentHelper;
    private boolean titleBarHidden;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatType = getArguments().getInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        toChatUsername = getArguments().getString(EaseConstant.EXTRA_USER_ID);
    }

    /** roaming asks for older messages from the server; there is no server here, so the messages are the stored ones. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, boolean roaming) {
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        titleBar = (EaseTitleBar) view.findViewById(R.id.title_bar);
        messageList = (EaseChatMessageList) view.findViewById(R.id.message_list);
        inputMenu = (EaseChatInputMenu) view.findViewById(R.id.input_menu);
        rl = view.findViewById(R.id.rl);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_open = (TextView) view.findViewById(R.id.tv_open);
        tv_message = (TextView) view.findViewById(R.id.tv_message);
        if (titleBarHidden) {
            titleBar.setVisibility(View.GONE);
        }
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        extendMenuItemClickListener = new EaseChatInputMenu.ExtendMenuItemClickListener() {
            @Override
            public void onClick(int itemId, View view) {
                // The helper handles its own ids; false leaves the id to the items of this screen.
                if (chatFragmentHelper.onExtendMenuItemClick(itemId, view)) {
                    return;
                }
                if (itemId == ITEM_TAKE_PICTURE) {
                    selectPicFromCamera();
                } else if (itemId == ITEM_PICTURE) {
                    selectPicFromLocal();
                }
            }
        };
        registerExtendMenuItem();
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                sendTextMessage(content);
            }
        });
        setUpView();
    }

    protected void setUpView() {
        // Always the raw id; EaseUI shows the partner's nickname from the profile provider when it
        // knows one.
        titleBar.setTitle(toChatUsername);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatFragmentHelper.onEnterToChatDetails();
            }
        });
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                chatType == EaseConstant.CHATTYPE_GROUP ? EMConversation.EMConversationType.GroupChat
                        : chatType == EaseConstant.CHATTYPE_CHATROOM ? EMConversation.EMConversationType.ChatRoom
                        : EMConversation.EMConversationType.Chat, true);
        conversation.markAllMessagesAsRead();
        messageList.setItemClickListener(new EaseChatMessageList.MessageListItemClickListener() {
            @Override
            public boolean onBubbleClick(EMMessage message) {
                return chatFragmentHelper.onMessageBubbleClick(message);
            }

            @Override
            public void onBubbleLongClick(EMMessage message) {
                contextMenuMessage = message;
                chatFragmentHelper.onMessageBubbleLongClick(message);
            }

            @Override
            public void onUserAvatarClick(String username) {
                chatFragmentHelper.onAvatarClick(username);
            }

            @Override
            public void onUserAvatarLongClick(String username) {
                chatFragmentHelper.onAvatarLongClick(username);
            }
        });
        messageList.init(conversation, chatFragmentHelper.onSetCustomChatRowProvider());
    }

    /** The chat screen's own extend menu items, the camera and the album; subclasses add theirs after them. */
    protected void registerExtendMenuItem() {
        inputMenu.registerExtendMenuItem(R.string.camera, R.drawable.ic_photography, ITEM_TAKE_PICTURE, extendMenuItemClickListener);
        inputMenu.registerExtendMenuItem(R.string.album, R.drawable.ic_image, ITEM_PICTURE, extendMenuItemClickListener);
    }

    protected void selectPicFromCamera() {
        cameraFile = new File(PathUtil.getInstance().getImagePath(), System.currentTimeMillis() + ".jpg");
        cameraFile.getParentFile().mkdirs();
        // The camera writes through the app's file provider, which EaseUI asks the app to declare.
        Uri output = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", cameraFile);
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output), REQUEST_CODE_CAMERA);
    }

    protected void selectPicFromLocal() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_CODE_LOCAL);
    }

    /** A taken or picked picture is sent as an image message. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_CAMERA && cameraFile != null && cameraFile.exists()) {
            sendImageMessage(cameraFile.getAbsolutePath());
        } else if (requestCode == REQUEST_CODE_LOCAL && data != null && data.getData() != null) {
            sendPicByUri(data.getData());
        }
    }

    /**
     * Set this before the view is set up: setUpView, sendMessage and the menu and list listeners
     * call the helper without the null check EaseUI makes.
     */
    public void setChatFragmentHelper(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    /** Takes effect when the view is set up. */
    public void hideTitleBar() {
        titleBarHidden = true;
    }

    /** Typing notices are off unless a subclass turns them on; the loopback has no peer to send them to. */
    protected boolean turnOnTyping() {
        return false;
    }

    public void onBackPressed() {
        // Finishes at once; EaseUI first lets the input menu close an open panel, and leaves a
        // chat room on the way out.
        getActivity().finish();
    }

    protected void sendTextMessage(String content) {
        sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
    }

    protected void sendImageMessage(String imagePath) {
        sendMessage(EMMessage.createImageSendMessage(imagePath, false, toChatUsername));
    }

    protected void sendPicByUri(Uri uri) {
        sendImageMessage(pathOf(uri));
    }

    protected void sendFileByUri(Uri uri) {
        sendMessage(EMMessage.createFileSendMessage(pathOf(uri), toChatUsername));
    }

    /** The file a content or file URI names. */
    private String pathOf(Uri uri) {
        // Nothing checks that the file exists; EaseUI shows a toast and sends nothing when it
        // cannot find the picture.
        String filePath = uri.getPath();
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    filePath = cursor.getString(0);
                }
                cursor.close();
            }
        }
        return filePath;
    }

    private void sendMessage(EMMessage message) {
        chatFragmentHelper.onSetMessageAttributes(message);
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == EaseConstant.CHATTYPE_CHATROOM) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        // Only redraws the list; EaseUI also scrolls to the newest message after sending.
        messageList.refresh();
    }

    /** Puts "@username " (or "username " without the symbol) into the input box; mentions exist in group chats only. */
    protected void inputAtUsername(String username, boolean autoAddAtSymbol) {
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            // The username goes in as given; EaseUI puts in the member's nickname when it is known
            // and records the mention.
            inputMenu.insertText((autoAddAtSymbol ? "@" : "") + username + " ");
        }
    }

    protected void inputAtUsername(String username) {
        inputAtUsername(username, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(this);
        messageList.refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            // Matches every chat type on the recipient; EaseUI matches a single chat's message on
            // its sender instead.
            if (message.getTo().equals(toChatUsername)) {
                conversation.markAllMessagesAsRead();
                messageList.refresh();
                return;
            }
        }
    }

    /** No command messages travel through the loopback. */
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }
}
