/*
 * Packs online-service pricing fields into an OnlineServiceRequest and sends it with requestJv to
 * jvAdpGoodsSnapContrl.mo, with the reply arriving as an OnlineServiceEvent.
 */
package com.valdeza.counselor.ui.presenter;

import com.valdeza.counselor.event.OnlineServiceEvent;
import com.valdeza.counselor.model.param.OnlineServiceRequest;

import rx.Subscription;

public class OnlineServicePresenter extends BasePresenter {

    /**
     * 请求在线服务包
     */
    public void requestOnlineService(int id, float price, long priceType, int[] priceSwitch, long userId) {
        OnlineServiceRequest param = new OnlineServiceRequest();
        param.type = id;
        param.price = price;
        param.priceSwitch = priceSwitch;
        // goodsType is the same fixed value on every call, and the id argument is stored in type.
        param.goodsType = 2000104L;
        param.userId = userId;
        Subscription sub = getApi().requestJv("jvAdpGoodsSnapContrl.mo", param, OnlineServiceEvent.class, this);
        subscriptions.add(sub);
    }
}
