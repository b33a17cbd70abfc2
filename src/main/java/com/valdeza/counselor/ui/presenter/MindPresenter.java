/*
 * Adds thank-you entries (minds) for a doctor, and pages through minds into one merged list. The
 * list can be filtered by doctor or left unfiltered. `postEvent` catches `MindListEvent` replies
 * before passing them on, merges them into `mindList` and swaps in the whole list. It decides
 * whether the list has ended by comparing the merged size with the server's `total`. Doctor-detail
 * and add replies pass through unchanged.
 */
package com.valdeza.counselor.ui.presenter;

import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.DoctorDetailEvent;
import com.valdeza.counselor.event.MindAddEvent;
import com.valdeza.counselor.event.MindListEvent;
import com.valdeza.counselor.model.entity.PerMindInfo;
import com.valdeza.counselor.model.param.DoctorDetailRequest;
import com.valdeza.counselor.model.param.MindAddRequest;
import com.valdeza.counselor.model.param.MindListRequest;
import com.valdeza.counselor.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class MindPresenter extends BasePresenter {

    /**
     * The commit time is taken on the device when the request is built, not when the server gets
     * it.
     */
    public void addMind(long drId, long orgId, long mindType, String mindDesp, String mindMoney) {
        MindAddRequest request = new MindAddRequest();
        request.drId = drId;
        request.mindDesp = mindDesp;
        request.mindMoney = mindMoney;
        request.timeCommit = DateUtils.getNowDateTime();
        request.orgId = orgId;
        request.mindType = mindType;
        String url = "perMindAdd.mo";
        Subscription s = getApi().request(url, request, MindAddEvent.class, this);
        subscriptions.add(s);
    }


    /**
     * `pageNum` is the next page to request and `mindList` the merged result. The same list object
     * is given to listeners on every reply.
     */
    int pageNum = 1;
    List<PerMindInfo> mindList = new ArrayList<>();

    /**
     * Always uses `drId` 0, so no doctor filter is applied.
     */
    public void refreshMinds(boolean refresh) {
        loadMinds(0, refresh);
    }

    /**
     * Read later by `onMindListLoaded`, so it holds the flag from the most recent `loadMinds`
     * call.
     */
    boolean refresh;

    public void loadMinds(long drId, boolean refresh) {
        this.refresh = refresh;
        MindListRequest request = new MindListRequest();
        //drId 为 0 时不按医生筛选
        if (drId != 0) {
            request.drId = drId;
        }
        request.pageNum = pageNum;
        // A refresh asks for page 1. The counter is reset only when the reply arrives.
        if (refresh) {
            request.pageNum = 1;
        }
        String url = "perMindList.mo";
        Subscription s = getApi().request(url, request, MindListEvent.class, this);
        subscriptions.add(s);
    }

    @Override
    public void postEvent(BaseEvent baseEvent) {
        if (baseEvent instanceof MindListEvent) {
            MindListEvent event = (MindListEvent) baseEvent;
            onMindListLoaded(event);
        }
        super.postEvent(baseEvent);
    }

    /**
     * A refresh empties the list and sets the counter to 1, then the counter is increased. For
     * example, with `total` 25 and pages of 10, 10 and 5, `end` becomes true only after the third
     * reply, when the size reaches 25. An empty page adds nothing but still advances the counter.
     */
    private void onMindListLoaded(MindListEvent event) {
        List<PerMindInfo> temp = event.dataList;
        if (refresh) {
            mindList.clear();
            pageNum = 1;
        }
        pageNum++;
        if (temp != null && temp.size() > 0) {
            mindList.addAll(temp);
        }
        event.end = mindList.size() == event.total ? true : false;
        event.dataList = mindList;
    }

    /**
     * The `DoctorDetailEvent` reply goes through `postEvent` without any change.
     */
    public void loadDoctorDetail(long[] userIds) {
        DoctorDetailRequest request = new DoctorDetailRequest();
        request.userIds = userIds;
        String url = "expertDetailGet.mo";
        Subscription s = getApi().request(url, request, DoctorDetailEvent.class, this);
        subscriptions.add(s);
    }
}
