/*
 * HttpRequester's subscribing methods hand this callback to RxActions, which calls exactly one of
 * these methods on the main thread.
 */
package com.valdeza.counselor.network.api;

import com.valdeza.counselor.event.BaseEvent;

/**
 * Receives the outcome of a request: postEvent with the reply (eventType 1000), notifyEvent with
 * the failure (eventType 1001, throwable set).
 */
public interface EventCallback {
    void postEvent(BaseEvent event);

    void notifyEvent(BaseEvent event);
}
