/*
 * Loads and edits the data behind a contact detail view. Most methods fill a request object, send
 * it to a named endpoint with getApi().request and add the subscription to the shared list, so the
 * reply comes back as a typed event through this presenter. loadUserRelation works differently: it
 * runs the user-info and relation requests together and combines them into one ImRelationEvent.
 */
package com.valdeza.counselor.ui.presenter;

import com.valdeza.counselor.event.ConversationListEvent;
import com.valdeza.counselor.event.ImRelationEvent;
import com.valdeza.counselor.event.MyInfoEvent;
import com.valdeza.counselor.event.RelationDelEvent;
import com.valdeza.counselor.event.RelationUpdateEvent;
import com.valdeza.counselor.model.param.RelationAddRequest;
import com.valdeza.counselor.model.param.RelationUpdateRequest;
import com.valdeza.counselor.model.param.RemarkUpdateRequest;
import com.valdeza.counselor.model.param.UserInfoRequest;
import com.valdeza.counselor.util.RxActions;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * 功能:详情<br>
 */
public class DetailPresenter extends BasePresenter {

    //个人用户详情
    public void loadUserRelation(long userId) {
        UserInfoRequest req = new UserInfoRequest();
        req.userId = userId;
        // Both observables get the same request object, so one userId drives both calls.
        Observable<MyInfoEvent> obs1 = getApi().createObservable("userInfoGet.mo", req, MyInfoEvent.class, false);
        Observable<ImRelationEvent> obs2 = getApi().createObservable("imRelationGet.mo", req, ImRelationEvent.class, false);
        // zip waits for one result from each source and pairs them. If either call fails, the
        // combined stream fails and the error action, typed as ImRelationEvent, handles it.
        Subscription sub = Observable.zip(obs1, obs2, new Func2<MyInfoEvent, ImRelationEvent, ImRelationEvent>() {
            @Override
            public ImRelationEvent call(MyInfoEvent info, ImRelationEvent relation) {
                // The user object from the info reply is attached to the relation event, and only
                // that relation event is passed on.
                relation.userInfo = info.userObj;
                return relation;
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(RxActions.createEventAction(DetailPresenter.this),
                        RxActions.createErrorActionWithType(DetailPresenter.this, ImRelationEvent.class));
        subscriptions.add(sub);
    }

    /**
     * 批量删除好友<br>
     *
     */
    public void deleteRelations(List<String> accounts) {
        // Deletion uses the add-request type because all it sends is the accounts list.
        RelationAddRequest req = new RelationAddRequest();
        req.accounts = accounts;
        Subscription sub = getApi().request("imRelationDel.mo", req, RelationDelEvent.class, this);
        subscriptions.add(sub);
    }

    /**
     * 更新好友信息<br>
     *
     * @param sortTop 关系值排序
     * @param relId   关系链ID
     * @param opType  修改类型
     */
    public void updateRelation(long sortTop, long relId, long opType, String name, String mobile, String mobileUrgent, String remark) {
        RelationUpdateRequest req = new RelationUpdateRequest();
        req.relId = relId;
        req.sortTop = sortTop;
        req.opType = opType;
        req.name = name;
        req.mobile = mobile;
        req.mobileUrgent = mobileUrgent;
        req.remark = remark;
        Subscription sub = getApi().request("imRelationUpdate.mo", req, RelationUpdateEvent.class, this);
        subscriptions.add(sub);
    }

    /***
     * 修改备注
     */
    public void updateRemarks(String remarks, String describe, long userid) {
        RemarkUpdateRequest req=new RemarkUpdateRequest();
        req.describe=describe;
        req.remarks=remarks;
        req.userid=userid;
        // Remark changes answer with RelationUpdateEvent, the same type as updateRelation, so
        // listeners receive both as relation updates.
        Subscription sub = getApi().request("imdocremarks.mo", req, RelationUpdateEvent.class, this);
        subscriptions.add(sub);
    }

    /**
     * 拉取某个会话的信息<br>
     *
     */
    public void loadConversations(String conId) {
        // The single conversation id is wrapped in a one-item list to fit the accounts field of
        // the request.
        List<String> accounts = new ArrayList<>();
        accounts.add(conId);
        RelationAddRequest req = new RelationAddRequest();
        req.accounts = accounts;
        Subscription sub = getApi().request("imConversationList.mo", req, ConversationListEvent.class, this);
        subscriptions.add(sub);
    }

}
