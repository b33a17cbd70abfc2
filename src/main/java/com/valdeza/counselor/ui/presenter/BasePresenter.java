package com.valdeza.counselor.ui.presenter;

import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.network.api.ApiClient;
import com.valdeza.counselor.network.api.EventCallback;
import com.valdeza.counselor.network.api.HttpRequester;

import org.greenrobot.eventbus.EventBus;

import rx.subscriptions.CompositeSubscription;

/**
 * Base for presenters: owns the HTTP requester and the subscriptions it opens, and broadcasts
 * reply events tagged with the presenter that sent them.
 */
public abstract class BasePresenter implements EventCallback {
    private HttpRequester api;
    public CompositeSubscription subscriptions;

    public BasePresenter(){
        api = ApiClient.getRequester();
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void postEvent(BaseEvent event) {
        // Listeners compare this tag to tell which presenter's request an event belongs to.
        event.presenter = this;
        EventBus.getDefault().post(event);
    }

    /**
     * After unsubscribe the composite stays unsubscribed, so any later add is cancelled at once;
     * call this only when the presenter is finished.
     */
    public void clearSubscriptions(){
        subscriptions.unsubscribe();
    }

    @Override
    public void notifyEvent(BaseEvent event) {
        event.presenter = this;
        EventBus.getDefault().post(event);
    }

    public HttpRequester getApi() {
        return api;
    }
}
