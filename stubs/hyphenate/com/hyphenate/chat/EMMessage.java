/* Stand-in for the Hyphenate chat SDK (not served by any registry): a chat message with its body and ext attributes. */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
    public enum Type {
        TXT, IMAGE, FILE
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    private final String msgId = UUID.randomUUID().toString();
    private final Type type;
    private final Direct direct;
    private final String from;
    private final String to;
    private final Map<String, Object> ext = new HashMap<>();
    private ChatType chatType = ChatType.Chat;
    private Status status = Status.CREATE;
    private EMMessageBody body;
    private long msgTime = System.currentTimeMillis();
    private long localTime = msgTime;
    boolean acked;
    /** Only received messages start unread; this loopback receives none. */
    boolean unread;

    private EMMessage(Type type, String to, EMMessageBody body) {
        this.type = type;
        // Every message here is outgoing. This stub has no counterpart of the SDK's
        // createReceiveMessage, so direct() is always SEND.
        this.direct = Direct.SEND;
        this.from = EMClient.getInstance().getCurrentUser();
        this.to = to;
        this.body = body;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(Type.TXT, username, new EMTextMessageBody(content));
    }

    /** sendOriginalImage makes no difference here: the loopback keeps the file where it is. */
    public static EMMessage createImageSendMessage(String imagePath, boolean sendOriginalImage, String username) {
        return new EMMessage(Type.IMAGE, username, new EMImageMessageBody(new File(imagePath)));
    }

    public static EMMessage createFileSendMessage(String filePath, String username) {
        return new EMMessage(Type.FILE, username, new EMNormalFileMessageBody(new File(filePath)));
    }

    public void setAttribute(String attribute, String value) {
        ext.put(attribute, value);
    }

    public void setAttribute(String attribute, boolean value) {
        ext.put(attribute, value);
    }

    public void setAttribute(String attribute, long value) {
        ext.put(attribute, value);
    }

    public String getStringAttribute(String attribute) throws HyphenateException {
        Object value = ext.get(attribute);
        if (!(value instanceof String)) {
            throw new HyphenateException("attribute " + attribute + " not found");
        }
        return (String) value;
    }

    public String getStringAttribute(String attribute, String defaultValue) {
        Object value = ext.get(attribute);
        return value instanceof String ? (String) value : defaultValue;
    }

    public boolean getBooleanAttribute(String attribute, boolean defaultValue) {
        Object value = ext.get(attribute);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public Map<String, Object> ext() {
        return ext;
    }

    public EMMessageBody getBody() {
        return body;
    }

    /** A message has one body: the new one takes the place of the old. */
    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public Direct direct() {
        return direct;
    }

    public Status status() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public boolean isAcked() {
        return acked;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }
}
