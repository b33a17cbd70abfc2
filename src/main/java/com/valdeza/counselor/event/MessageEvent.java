/*
 * Forwards each incoming IM message to observers as its own notification, through one lazily
 * created instance. The constructor adds the listener, so getInstance must be called once before
 * messages can reach observers.
 */
package com.valdeza.counselor.event;

import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.List;
import java.util.Observable;

/**
 * 消息通知：把 IM 收到的每条消息转给观察者；null 只表示需要重绘
 */
public class MessageEvent extends Observable implements TIMMessageListener {

    private static MessageEvent instance;

    private MessageEvent() {
        // addMessageListener adds to the listeners already registered, so other listeners keep
        // working.
        TIMManager.getInstance().addMessageListener(this);
    }

    public static synchronized MessageEvent getInstance() {
        if (instance == null) {
            instance = new MessageEvent();
        }
        return instance;
    }

    /**
     * Returns false so that later listeners get the messages too.
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        // A batch becomes one notification per message, in the order received.
        for (TIMMessage msg : msgs) {
            onNewMessage(msg);
        }
        return false;
    }

    /**
     * Public so that callers can push a message themselves; passing null only tells observers to
     * redraw.
     */
    public void onNewMessage(TIMMessage message) {
        setChanged();
        notifyObservers(message);
    }
}
