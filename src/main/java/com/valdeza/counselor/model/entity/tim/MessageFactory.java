/*
 * Picks the Message subclass for a TIMMessage from the kind of its first element only. It returns
 * null when there are no elements or the kind is not handled, so callers must check for null
 * before showing the result.
 */
package com.valdeza.counselor.model.entity.tim;

import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMFileElem;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMImageElem;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;
import com.tencent.TIMVideoElem;

/**
 * 消息工厂：按第一个元素的类型包装 TIMMessage
 */
public class MessageFactory {

    private MessageFactory() {
    }

    /**
     * Returns null for a message without elements or with an element kind the app does not show.
     */
    public static Message getMessage(TIMMessage message) {
        // An empty message has no element to read, so it is rejected before getElement(0).
        if (message.getElementCount() == 0) return null;
        // Only the first element decides the type, so a message that mixes elements is treated by
        // its first one.
        TIMElem elem = message.getElement(0);
        if (elem instanceof TIMTextElem) return new TextMessage(message);
        if (elem instanceof TIMImageElem) return new ImageMessage(message);
        if (elem instanceof TIMSoundElem) return new VoiceMessage(message);
        if (elem instanceof TIMVideoElem) return new VideoMessage(message);
        if (elem instanceof TIMGroupTipsElem) return new GroupTipMessage(message);
        if (elem instanceof TIMCustomElem) return new CustomMessage(message);
        if (elem instanceof TIMFileElem) return new FileMessage(message);
        // Any other element kind gives null, and the caller has to skip the message.
        return null;
    }
}
