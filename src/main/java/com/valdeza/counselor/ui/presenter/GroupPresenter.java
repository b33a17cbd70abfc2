/*
 * Sends group chat requests: creating, updating, deleting and listing groups, loading details and
 * conversations, removing members, and updating relations. It also picks the current user or their
 * friends out of a member list. The id of the group being deleted, viewed or edited is kept in
 * groupId, and postEvent copies it into delete and member-removal events before handing them to
 * the base presenter. Only the most recent call's id is kept, so overlapping calls for different
 * groups share it.
 */
package com.valdeza.counselor.ui.presenter;

import android.os.Parcelable;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.ConversationListEvent;
import com.valdeza.counselor.event.GroupAddEvent;
import com.valdeza.counselor.event.GroupDeleteEvent;
import com.valdeza.counselor.event.GroupDetailEvent;
import com.valdeza.counselor.event.GroupListEvent;
import com.valdeza.counselor.event.GroupUpdateEvent;
import com.valdeza.counselor.event.RelationDelEvent;
import com.valdeza.counselor.event.RelationUpdateEvent;
import com.valdeza.counselor.model.entity.im.Relation;
import com.valdeza.counselor.model.param.GroupInfoRequest;
import com.valdeza.counselor.model.param.GroupListRequest;
import com.valdeza.counselor.model.param.GroupUpdateRequest;
import com.valdeza.counselor.model.param.ImGroupAddRequest;
import com.valdeza.counselor.model.param.RelationAddRequest;
import com.valdeza.counselor.model.param.RelationUpdateRequest;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class GroupPresenter extends BasePresenter {

    /**
     * Written by deleteGroup, loadGroupDetail and removeMember; read only in postEvent.
     */
    String groupId;

    public void createGroup(String name, String imgUrl, long mode) {
        ImGroupAddRequest request = new ImGroupAddRequest();
        request.faceImg = imgUrl;
        request.groupName = name;
        request.groupType = mode;

        Subscription subscription = getApi().request("imGroupAdd.mo", request,
                GroupAddEvent.class, this);
        subscriptions.add(subscription);
    }

    public void deleteGroup(String id) {
        groupId = id;
        GroupInfoRequest request = new GroupInfoRequest();
        request.groupId = id;

        Subscription subscription = getApi().request("imGroupDel.mo", request,
                GroupDeleteEvent.class, this);
        subscriptions.add(subscription);
    }

    public void loadGroupDetail(String id) {
        groupId = id;
        GroupInfoRequest request = new GroupInfoRequest();
        request.groupId = id;

        Subscription subscription = getApi().request("imGroupInfoGet.mo", request,
                GroupDetailEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * Matches by comparing each member's account string with the logged-in user id turned into a
     * string. Returns null when there is no list or no match.
     */
    public Relation findSelfRelation(ArrayList<Relation> list) {
        if (list != null && list.size() > 0) {
            for (Relation relation : list) {
                if (relation.account.equals(String.valueOf(ISATApplication.getLoginUserId()))) {
                    return relation;
                }
            }
        }

        return null;
    }

    public void loadConversations(String account){
        // The conversation list request reuses RelationAddRequest with a one-element account list.
        List<String> accountList = new ArrayList<>();
        accountList.add(account);
        RelationAddRequest request = new RelationAddRequest();
        request.accounts = accountList;

        Subscription subscription = getApi().request("imConversationList.mo", request,
                ConversationListEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * Every field is copied as given, so a null argument is sent as null rather than keeping the
     * old value.
     */
    public void updateGroup(String name, String imgUrl, String id, String notice) {
        GroupUpdateRequest request = new GroupUpdateRequest();
        request.faceImg = imgUrl;
        request.groupId = id;
        request.groupName = name;
        request.notice = notice;

        Subscription subscription = getApi().request("imGroupUpdate.mo", request,
                GroupUpdateEvent.class, this);
        subscriptions.add(subscription);
    }

    public void loadGroups(long type) {
        GroupListRequest request = new GroupListRequest();
        request.groupType = type;

        Subscription subscription = getApi().request("imGroupList.mo", request,
                GroupListEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * Sends a single account with opType 1L, and remembers the group so that the RelationDelEvent
     * can be tagged with it.
     */
    public void removeMember(String groupId, String account){
        this.groupId = groupId;

        List<String> list = new ArrayList<>();
        list.add(account);

        RelationAddRequest request = new RelationAddRequest();
        request.groupId = groupId;
        request.accounts = list;
        request.opType = 1L;

        Subscription subscription = getApi().request("imRelationDel.mo", request,
                RelationDelEvent.class, this);
        subscriptions.add(subscription);
    }

    @Override
    public void postEvent(BaseEvent event) {
        // Delete and member-removal responses do not say which group they concern, so the
        // remembered id is attached here before listeners see them.
        if(event instanceof GroupDeleteEvent){
            ((GroupDeleteEvent)event).groupId = groupId;
        }else if(event instanceof RelationDelEvent){
            ((RelationDelEvent)event).groupId = groupId;
        }

        super.postEvent(event);
    }

    /**
     * Keeps members of type 0 other than the logged-in user. Always returns a list, empty for a
     * null or empty input. The Parcelable return type relies on Relation being Parcelable.
     */
    public ArrayList<? extends Parcelable> getFriends(ArrayList<Relation> list) {
        ArrayList<Relation> friends = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (Relation m : list) {
                if (m.type == 0 && !m.account.equals(String.valueOf(ISATApplication.getLoginUserId()))) {
                    friends.add(m);
                }
            }
        }

        return friends;
    }

    /**
     * All values go into one RelationUpdateRequest unchanged; opType decides which of them the
     * server applies.
     */
    public void updateRelation(long sortTop, long relId, long opType, String name, String mobile, String mobileUrgent, String remark){
        RelationUpdateRequest request = new RelationUpdateRequest();
        request.relId = relId;
        request.sortTop = sortTop;
        request.opType = opType;
        request.name = name;
        request.mobile = mobile;
        request.mobileUrgent = mobileUrgent;
        request.remark = remark;

        Subscription subscription = getApi().request("imRelationUpdate.mo", request,
                RelationUpdateEvent.class, this);
        subscriptions.add(subscription);
    }
}
