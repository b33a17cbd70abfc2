/*
 * Lets the chat screen's widgets start and stop recording, capture or pick media, send text or
 * video, start a call, and add to or clear the message list using TIM messages and drafts.
 */
package com.valdeza.counselor.ui.widget.chat;

import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;

import java.util.List;

public interface ChatMessageCallback {
    void showRecording();
    void stopRecording(boolean send);
    void sendVideo(String path);
    void openCamera();
    void openGallery();
    void appendDraft(TIMMessageDraft draft);

    void onNewMessage(TIMMessage message);
    void sendText();
    void onMenuAction(long id);
    void startVideoCall();
    void onMessageError(int i, String s, TIMMessage lastMessage);
    void clearMessages();
    void prependMessages(List<TIMMessage> messages);
}
