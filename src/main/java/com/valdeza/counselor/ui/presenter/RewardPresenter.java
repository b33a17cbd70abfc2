/*
 * Pages through the user's reward list and keeps every page loaded so far. loadRewards decides
 * whether this is a refresh, and appendRewards uses that choice when the response comes to reset
 * or extend the list, advance pageNum and work out whether the end has been reached.
 */
package com.valdeza.counselor.ui.presenter;

import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.RewardEvent;
import com.valdeza.counselor.model.entity.coupon.Reward;
import com.valdeza.counselor.model.param.PageRequest;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class RewardPresenter extends BasePresenter {

    private List<Reward> rewards = new ArrayList<>();

    /**
     * Starts as true, so the first response handled clears the list and restarts paging.
     */
    boolean isRefresh = true;
    public int pageNum = 1;

    public void loadRewards(boolean isRefresh){
        this.isRefresh = isRefresh;

        PageRequest request = new PageRequest();
        request.pageNum = pageNum;

        if(isRefresh){
            request.pageNum = 1;
        }

        Subscription subscription = getApi().request("userRewardList.mo", request,
                RewardEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * Asks for one reward on page 1. Its RewardEvent also goes through appendRewards and is merged
     * according to whatever isRefresh currently holds.
     */
    public void loadLatestReward(){
        PageRequest request = new PageRequest();
        request.pageSize = 1;
        request.pageNum = 1;

        Subscription subscription = getApi().request("userRewardList.mo", request,
                RewardEvent.class, this);
        subscriptions.add(subscription);
    }

    @Override
    public void postEvent(BaseEvent event) {
        if(event instanceof RewardEvent){
            appendRewards((RewardEvent)event);
        }
        super.postEvent(event);
    }

    private void appendRewards(RewardEvent event){
        List<Reward> list = event.dataList;

        if(isRefresh){
            rewards.clear();
            pageNum = 1;
        }
        // After a refresh pageNum goes 1 → 2, so the next non-refresh load asks for page 2.
        pageNum++;

        if(list != null && list.size() > 0){
            rewards.addAll(list);
        }

        // The end is reached only when the count held equals the server's totalUser value exactly.
        event.end = (rewards.size() == event.totalUser);
        event.dataList = rewards;
    }
}
