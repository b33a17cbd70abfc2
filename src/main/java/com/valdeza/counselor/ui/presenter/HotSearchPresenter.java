/*
 * Requests the hot search keys for a given type, and adds the call's subscription to the base
 * composite so clearing the presenter cancels it.
 */
package com.valdeza.counselor.ui.presenter;

import com.valdeza.counselor.event.HotKeysEvent;
import com.valdeza.counselor.model.param.KeyRequest;

import rx.Subscription;

public class HotSearchPresenter extends BasePresenter {

    public void loadHotKeys(int type){
        KeyRequest request = new KeyRequest(type);
        Subscription s = getApi().request("hotSearchKeysGet.mo", request, HotKeysEvent.class, this);
        subscriptions.add(s);
    }

}
