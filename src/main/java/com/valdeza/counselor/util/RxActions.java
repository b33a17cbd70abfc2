/*
 * Builds RxJava Action1 handlers that stamp a BaseEvent with a type code and pass it to an
 * EventCallback. Success actions mark the emitted event 1000 and call postEvent. Error actions
 * mark a prebuilt or newly created event 1001, attach the throwable and call notifyEvent. The tab
 * variants also copy a tab id onto the event.
 */
package com.valdeza.counselor.util;

import android.util.Log;

import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.network.api.EventCallback;

import org.xutils.common.util.LogUtil;

import rx.functions.Action1;

public class RxActions {
    public static Action1<BaseEvent> createEventAction(final EventCallback callback){
        return new Action1<BaseEvent>() {
            @Override
            public void call(BaseEvent eventMessage) {
                // The type is written before the null check, so the emitted event is changed even
                // when no callback is given.
                eventMessage.eventType = 1000;
                if (callback == null) return;
                callback.postEvent(eventMessage);
            }
        };
    }

    public static Action1<BaseEvent> createEventActionWithTab(final long tabId, final EventCallback callback){
        return new Action1<BaseEvent>() {
            @Override
            public void call(BaseEvent eventMessage) {
                eventMessage.eventType = 1000;
                eventMessage.tabId = tabId;
                if (callback == null) return;
                callback.postEvent(eventMessage);
            }
        };
    }

    public static Action1<Throwable> createErrorAction(final BaseEvent baseEvent, final EventCallback callback){
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The same baseEvent instance is reused and overwritten by every error this action
                // receives.
                baseEvent.eventType = 1001;
                baseEvent.throwable = throwable;
                if (callback == null) return;
                callback.notifyEvent(baseEvent);
                // Logging runs only after notifyEvent and is skipped when the callback is null.
                LogUtil.e(Log.getStackTraceString(throwable));
            }
        };
    }

    public static Action1<Throwable> createErrorActionWithTab(final BaseEvent baseEvent, final long tabId, final EventCallback callback){
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                baseEvent.eventType = 1001;
                baseEvent.throwable = throwable;
                baseEvent.tabId = tabId;
                if (callback == null) return;
                callback.notifyEvent(baseEvent);
                LogUtil.e(Log.getStackTraceString(throwable));
            }
        };
    }

    public static Action1<Throwable> createErrorActionWithType(final EventCallback callback, final Class<? extends BaseEvent> clazz){
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                try {
                    // A new instance of clazz is made for each error, so the class needs an
                    // accessible no-argument constructor. If construction fails, the exception is
                    // printed and the error is dropped. This variant does not log the throwable.
                    BaseEvent baseEvent = clazz.newInstance();
                    baseEvent.eventType = 1001;
                    baseEvent.throwable = throwable;
                    if (callback == null) return;
                    callback.notifyEvent(baseEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
