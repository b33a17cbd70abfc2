/*
 * Builds request objects for contact, tag, note, group, relation and share operations and sends
 * each through getApi(), with this presenter as the receiver of the typed result event; most of
 * these calls store the returned Subscription in the inherited subscriptions collection. postEvent
 * filters family results in place, then hands each event to BasePresenter. hideKeyboard builds two
 * observables and zips them into one merged event instead of using request. setTitle maps a
 * localized title to one loader method. markSelectedTags and collectDoctorUsers work only on local
 * lists and send nothing.
 */
package com.valdeza.counselor.ui.presenter;

import com.valdeza.counselor.AppException;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.AdministrativeEvent;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.ContactAddTagUserEvent;
import com.valdeza.counselor.event.ContactDelTagUserEvent;
import com.valdeza.counselor.event.ContactDoctorEvent;
import com.valdeza.counselor.event.ContactOrgEvent;
import com.valdeza.counselor.event.ContactTagAddEvent;
import com.valdeza.counselor.event.ContactTagDelEvent;
import com.valdeza.counselor.event.ContactTagListEvent;
import com.valdeza.counselor.event.DeLImNoteEvent;
import com.valdeza.counselor.event.FamilyListEvent;
import com.valdeza.counselor.event.GroupListEvent;
import com.valdeza.counselor.event.GroupOpEvent;
import com.valdeza.counselor.event.GroupTagListEvent;
import com.valdeza.counselor.event.ImNoteEvent;
import com.valdeza.counselor.event.ImShareEvent;
import com.valdeza.counselor.event.ImTagAddEvent;
import com.valdeza.counselor.event.OtherAdministrativeEvent;
import com.valdeza.counselor.event.PatientListEvent;
import com.valdeza.counselor.event.Push1Event;
import com.valdeza.counselor.event.PushEvent;
import com.valdeza.counselor.event.RelationAddEvent;
import com.valdeza.counselor.event.RelationDelEvent;
import com.valdeza.counselor.event.SendImNoteEvent;
import com.valdeza.counselor.event.TagAndGroupEvent;
import com.valdeza.counselor.model.entity.contact.TagInfo;
import com.valdeza.counselor.model.entity.doctor.OrgDoctor;
import com.valdeza.counselor.model.entity.family.FamilyInfo;
import com.valdeza.counselor.model.entity.im.Group;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.model.param.AdministrativeRequest;
import com.valdeza.counselor.model.param.ContactAddTagRequest;
import com.valdeza.counselor.model.param.ContactDelTagRequest;
import com.valdeza.counselor.model.param.ContactTagUserRequest;
import com.valdeza.counselor.model.param.ContactUpdateTagRequest;
import com.valdeza.counselor.model.param.GroupListRequest;
import com.valdeza.counselor.model.param.GroupRequest;
import com.valdeza.counselor.model.param.ImNoteDelRequest;
import com.valdeza.counselor.model.param.ImNoteSendRequest;
import com.valdeza.counselor.model.param.ImShareRequest;
import com.valdeza.counselor.model.param.PackagesRequest;
import com.valdeza.counselor.model.param.PageRequest;
import com.valdeza.counselor.model.param.PromoterRecruit;
import com.valdeza.counselor.model.param.RelationAddRequest;
import com.valdeza.counselor.model.param.TagAddRequest;
import com.valdeza.counselor.ui.widget.recycleview.SuspensionItem;
import com.valdeza.counselor.util.RxActions;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class ContactPresenter extends BasePresenter{

    /**
     * 加载本机构医生
     */
    private void dismissProgress() {

        // Sends no parameters, and the reply arrives as a ContactOrgEvent; setTitle calls this
        // method for the mine_org title.
        Subscription subscription = getApi().request("imOrgDoctorList.mo",null, ContactOrgEvent.class,this);
        // The Subscription joins the inherited subscriptions collection, as it does in the other
        // request methods here.
        subscriptions.add(subscription);
    }

    /**
     * 添加关系人
     */
    public void addRelation(String accountFrom,List<String> accountTo) {
        RelationAddRequest param = new RelationAddRequest();
        // The from-account travels in groupId rather than a separate account field, and the target
        // accounts go into accounts.
        param.groupId = accountFrom;
        param.accounts = accountTo;
        Subscription subscription = getApi().request("imRelationAdd.mo",param, RelationAddEvent.class,this);
        subscriptions.add(subscription);
    }

    /**
     * 删除关系人
     */
    public void removeRelation(String accountFrom,List<String> accountTo){
        // Builds the same RelationAddRequest shape as addRelation; only the endpoint and the
        // RelationDelEvent result type differ.
        RelationAddRequest param = new RelationAddRequest();
        param.groupId = accountFrom;
        param.accounts = accountTo;
        Subscription subscription = getApi().request("imRelationDel.mo",param, RelationDelEvent.class,this);
        subscriptions.add(subscription);
    }

    /**
     * 加载家庭
     */
    public void loadFamilies() {
        PageRequest param = new PageRequest();
        // A page size of Integer.MAX_VALUE asks for all families in one page, so no paging state
        // is kept; postEvent later drops entries whose userId is 0.
        param.pageSize = Integer.MAX_VALUE;
        Subscription subscription = getApi().request("familyList.mo",param, FamilyListEvent.class,this);
        subscriptions.add(subscription);
    }

    /**
     * 加载好友医生
     */
    public void loadFriendDoctors() {
        // setTitle calls this method for both the other_org and doctor titles; the reply is a
        // ContactDoctorEvent.
        Subscription subscription = getApi().request("imFriendDoctorList.mo",null, ContactDoctorEvent.class,this);
        subscriptions.add(subscription);
    }

    /**
     * 删除标签
     */
    public void deleteTag(long tagId) {
        ContactDelTagRequest param = new ContactDelTagRequest();
        param.tagId = tagId;
        Subscription subscription = getApi().request("imTagDel.mo", param, ContactTagDelEvent.class,this);
        subscriptions.add(subscription);
    }

    /**
     * 加载标签
     */
    public void loadTags() {
        // This is the same endpoint hideKeyboard zips with the group list, but here the
        // ContactTagListEvent goes straight to the receiver on its own.
        Subscription subscription = getApi().request("imTagList.mo",null, ContactTagListEvent.class,this);
        subscriptions.add(subscription);
    }
    /**
     * 加载小记
     */
    public void loadNotes() {
        Subscription subscription = getApi().request("imNoteList.mo",null, ImNoteEvent.class,this);
        subscriptions.add(subscription);
    }

    /**
     * 加载分组列表
     */
    public void finishActivity() {
        // Fetches the list from imsetlist.mo as a GroupTagListEvent; the imsetop.mo methods below
        // change groups by opType.
        Subscription subscription = getApi().request("imsetlist.mo",null, GroupTagListEvent.class,this);
        subscriptions.add(subscription);
    }

    /**
     * 同时加载标签和群组，合并为一个列表
     */
    public void  hideKeyboard() {

        // The observables come from createObservable rather than request, so nothing is added to
        // subscriptions; the zip below subscribes to both.
        Observable<ContactTagListEvent> observableTag = getApi().createObservable("imTagList.mo", null, ContactTagListEvent.class,false);
        // An empty GroupListRequest is sent, so the group list request uses only the fields'
        // default values.
        GroupListRequest param = new GroupListRequest();
        Observable<GroupListEvent> observable = getApi().createObservable("imGroupList.mo", param, GroupListEvent.class,false);

        // zip pairs one item from each source, so the merged event is built only after both
        // replies arrive; an error from either source goes to the error action instead.
        Observable.zip(observableTag, observable, new Func2<ContactTagListEvent, GroupListEvent, TagAndGroupEvent>() {
            @Override
            public TagAndGroupEvent call(ContactTagListEvent tagEvent, GroupListEvent groupEvent) {
                TagAndGroupEvent rsp = new TagAndGroupEvent();
                // Both replies must carry rtnCode 1; otherwise an AppException is thrown inside
                // the zip function, and Rx delivers it to the error action given to subscribe.
                if(tagEvent.rtnCode == 1 && groupEvent.rtnCode == 1 ){
                    // eventType 1000 is set only on this success path.
                    rsp.eventType = 1000;
                    // A raw List holds TagInfo and Group objects together: tags first, then
                    // groups, each block in reply order; a null list adds nothing, so 3 tags plus
                    // a null group list give 3 items.
                    List list = new ArrayList();
                    List<TagInfo> tagList = tagEvent.dataList;
                    if(null != tagList ){
                        list.addAll(tagList);
                    }

                    List<Group> groupList = groupEvent.dataList;
                    if(null != groupList){
                        list.addAll(groupList);
                    }

                    rsp.dataList = list;

                    return rsp;
                }else{
                    throw  new AppException(rsp.rtnMsg);
                }

            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.computation())
                .subscribe(RxActions.createEventAction(ContactPresenter.this), RxActions.createErrorAction(new TagAndGroupEvent(), ContactPresenter.this));


    }
    /**
     * 删除小记
     */
    public void deleteNote(long noteId) {
        ImNoteDelRequest param = new ImNoteDelRequest();
        param.noteId = noteId;
        Subscription subscription = getApi().request("imNoteDel.mo", param, DeLImNoteEvent.class,this);
        subscriptions.add(subscription);
    }

    /**
     * 分享给多个账户（分享类型106）
     */
    public void shareToAccounts(long id, List<String> accounts) {
        ImShareRequest param = new ImShareRequest();
        param.id = id;
        param.accounts = accounts;
        // The three imShare.mo methods differ only in shareType (106 here, 100 in shareById, 101
        // in shareToAccount) and in whether targets go into accounts or accountTo.
        param.shareType = 106;
        Subscription subscription = getApi().request("imShare.mo", param, ImShareEvent.class,this);
        subscriptions.add(subscription);
    }

    /**
     * 推广人招募
     */
    public void recruitPromoter(long promoteOrgId, List<String> accountList) {
        PromoterRecruit param = new PromoterRecruit();
        PromoterRecruit.PromoterRecruitBean bean = new PromoterRecruit.PromoterRecruitBean();
        bean.setOrgId(promoteOrgId);
        param.setPromoterRecruit(bean);
        // Goes through requestCommunity with the name details rather than a .mo endpoint; the org
        // id travels nested in a PromoterRecruitBean, and the reply is a PushEvent.
        Subscription sub = getApi().requestCommunity("details", param, PushEvent.class, this);
        subscriptions.add(sub);
    }

    /**
     * 修改标签
     */
    public void updateTag(long tagId, String tagName) {
        ContactUpdateTagRequest param = new ContactUpdateTagRequest();
        param.tagName = tagName;
        param.tagId = tagId;
        // The reply type is ContactTagAddEvent, the same one showErrorPage produces, so receivers
        // handle a rename and an add as one event type.
        Subscription subscription = getApi().request("imTagUpdate.mo", param, ContactTagAddEvent.class,this);
        subscriptions.add(subscription);
    }

    /**
     * 加载患者
     */
    public void loadPatients() {
        // setTitle calls this method for the patient title.
        Subscription subscription = getApi().request("imPatientList.mo",null, PatientListEvent.class,this);
        subscriptions.add(subscription);
    }

    @Override
    public void postEvent(BaseEvent event) {

        if(event instanceof FamilyListEvent) {
            List<FamilyInfo> familyInfos = ((FamilyListEvent) event).dataList;
            if(null != familyInfos && familyInfos.size() > 0){
                // Removal goes through the Iterator because removing from the list inside a
                // for-each loop would throw ConcurrentModificationException; for example, userIds
                // 5, 0, 7 leave 5 and 7.
                Iterator<FamilyInfo> iterator = familyInfos.iterator();
                while(iterator.hasNext()){
                    if(iterator.next().userId ==0){
                        iterator.remove();
                    }
                }
            }
        }
        // Runs after the filter, so the trimmed list is the one passed on.
        super.postEvent(event);
    }

    /**
     * 添加标签
     */
    public void showErrorPage(String tagName) {
        // Sends the new tag name with the fixed busiType "1901101"; like updateTag, the reply is a
        // ContactTagAddEvent.
        ContactAddTagRequest param = new ContactAddTagRequest();
        param.tagName = tagName;
        param.busiType = "1901101";
        Subscription subscription = getApi().request("imTagAdd.mo", param, ContactTagAddEvent.class,this);
        subscriptions.add(subscription);
    }

    /**
     * 删除成员
     */
    public void removeMembers(long setId, List<String> userIds) {
        GroupRequest param = new GroupRequest();
        // All imsetop.mo calls share one GroupRequest shape told apart by opType (1 in
        // createGroup, 2 renameGroup, 3 deleteGroup, 4 addMembers, 5 here); only this one replies
        // with ContactDelTagUserEvent instead of GroupOpEvent.
        param.opType = 5;
        param.setId = setId;
        param.memberList = userIds;
        Subscription subscription = getApi().request("imsetop.mo", param, ContactDelTagUserEvent.class,this);
        subscriptions.add(subscription);
    }

    /**
     * 分享给多个账户（分享类型100）
     */
    public void shareById(long id, List<String> accounts) {
        ImShareRequest param = new ImShareRequest();
        param.id = id;
        param.accounts = accounts;
        param.shareType = 100;
        Subscription subscription = getApi().request("imShare.mo", param, ImShareEvent.class,this);
        subscriptions.add(subscription);
    }

    /**
     * 删除标签用户
     */
    public void removeTagUsers(long tagId, List<String> accountList) {
        // removeTagUsers and addTagUsers build the same ContactTagUserRequest and differ only in
        // endpoint and result event class.
        ContactTagUserRequest param = new ContactTagUserRequest();
        param.tagId = tagId;
        param.accounts = accountList;
        Subscription subscription = getApi().request("imTagUserDel.mo", param, ContactDelTagUserEvent.class,this);
        subscriptions.add(subscription);
    }

    /**
     * 添加标签用户
     */
    public void addTagUsers(long tagId, List<String> accountList) {
        ContactTagUserRequest param = new ContactTagUserRequest();
        param.tagId = tagId;
        param.accounts = accountList;
        Subscription subscription = getApi().request("imTagUserAdd.mo", param, ContactAddTagUserEvent.class,this);
        subscriptions.add(subscription);
    }

    /**
     * 添加标签到账户
     */
    public void addTagsToAccount(String account, List<TagInfo> tagInfos) {
        TagAddRequest param = new TagAddRequest();
        param.account = account;
        // Whole TagInfo objects are sent, whereas sendNote takes tag ids as strings.
        param.tagList = tagInfos;
        Subscription subscription = getApi().request("imTagListAdd.mo", param, ImTagAddEvent.class,this);
        subscriptions.add(subscription);
    }

    /**
     * 发送小记
     */
    public void sendNote(List<String> tags, List<String> accounts, String content) {

        ImNoteSendRequest param = new ImNoteSendRequest();
        // Tag ids are strings here, while the other tag methods take a long tagId.
        param.tagIds = tags;
        param.accounts = accounts;
        param.content = content;

        Subscription subscription = getApi().request("imNoteAdd.mo", param, SendImNoteEvent.class,this);
        subscriptions.add(subscription);
    }

    /**
     * 按标题加载对应的联系人列表
     */
    public void setTitle(String title) {

        // Each branch compares against a string read from the application resources, so the title
        // must match the current locale's text exactly. A title that matches no branch sends no
        // request, and a null title throws NullPointerException.
        if(title.equals(ISATApplication.getInstance().getString(R.string.family))){
            loadFamilies();
        }else if(title.equals(ISATApplication.getInstance().getString(R.string.mark))){
            loadTags();
        }else if(title.equals(ISATApplication.getInstance().getString(R.string.mine_org))){
            dismissProgress();
        }else if(title.equals(ISATApplication.getInstance().getString(R.string.other_org)) || title.equals(ISATApplication.getInstance().getString(R.string.doctor))){
            loadFriendDoctors();
        }else if(title.equals(ISATApplication.getInstance().getString(R.string.patient))){
            loadPatients();
        }
    }

    /**
     * 加载医生通讯录（结果以 OtherAdministrativeEvent 发出）
     */
    public void loadBookingOthers(long offsetTime) {
        AdministrativeRequest params = new AdministrativeRequest();
        // The long argument goes into params.type; loadBooking uses the same field and endpoint
        // and differs only in the result event class, which is how the two replies are told apart.
        params.type = offsetTime;
        Subscription sub = getApi().request("imDocBook.mo", params, OtherAdministrativeEvent.class, this);
        subscriptions.add(sub);
    }

    /**
     * 重命名分组
     */
    public void renameGroup(long setId, String setName) {
        GroupRequest param = new GroupRequest();
        param.setName = setName;
        // opType 2 needs both the setId to change and the new setName.
        param.opType = 2;
        param.setId = setId;
        Subscription subscription = getApi().request("imsetop.mo", param, GroupOpEvent.class,this);
        subscriptions.add(subscription);
    }

    /**
     * 分享给单个账户（分享类型101）
     */
    public void shareToAccount(long id, String accountTo) {
        ImShareRequest param = new ImShareRequest();
        param.id = id;
        // A single target goes into accountTo instead of the accounts list.
        param.accountTo = accountTo;
        param.shareType = 101;
        Subscription subscription = getApi().request("imShare.mo", param, ImShareEvent.class,this);
        subscriptions.add(subscription);
    }

    /**
     * 请求服务包信息
     */
    public void sendPackageInfo(String packId, List<String> toAccountList) {

        PackagesRequest param = new PackagesRequest();
        PackagesRequest.PackagesBean bean = new PackagesRequest.PackagesBean();
        // Integer.valueOf throws NumberFormatException when packId is not a decimal int, before
        // any request is sent.
        bean.setPackDetailsId(Integer.valueOf(packId));
        param.setPackages(bean);
        getApi().requestCommunity("info", param, Push1Event.class, this);
    }

    /**
     * 删除分组
     */
    public void deleteGroup(long setId) {
        GroupRequest param = new GroupRequest();
        // opType 3 sends only the setId.
        param.opType = 3;
        param.setId = setId;
        Subscription subscription = getApi().request("imsetop.mo", param, GroupOpEvent.class,this);
        subscriptions.add(subscription);
    }

    /**
     * 加载医生通讯录（结果以 AdministrativeEvent 发出）
     */
    public void loadBooking(long serviceType) {
        AdministrativeRequest params = new AdministrativeRequest();
        params.type = serviceType;
        Subscription sub = getApi().request("imDocBook.mo", params, AdministrativeEvent.class, this);
        subscriptions.add(sub);
    }

    /**
     * 新建分组
     */
    public void createGroup(String groupName) {
        GroupRequest param = new GroupRequest();
        param.setName = groupName;
        // opType 1 sends only setName, so setId stays at its default value.
        param.opType = 1;
        Subscription subscription = getApi().request("imsetop.mo", param, GroupOpEvent.class,this);
        subscriptions.add(subscription);
    }

    /**
     * 添加分组成员
     */
    public void addMembers(long setId, List<String> userIds) {
        GroupRequest param = new GroupRequest();
        // opType 4 sends the setId and the members to add; removeMembers sends the same fields
        // with opType 5.
        param.opType = 4;
        param.setId = setId;
        param.memberList = userIds;
        Subscription subscription = getApi().request("imsetop.mo", param, GroupOpEvent.class,this);
        subscriptions.add(subscription);
    }

    /**
     * 标记已选标签
     */
    public void markSelectedTags(List<TagInfo> startTags, List<TagInfo> selectedTags) {
        // Does nothing unless both lists are non-null and non-empty. It only sets selected to true
        // on matching startTags entries and never clears a flag, so a tag already marked stays
        // marked.
        if(selectedTags != null && selectedTags.size() > 0 && null != startTags && startTags.size() > 0){
            Iterator<TagInfo> selectedTagIterator = selectedTags.iterator();
            while (selectedTagIterator.hasNext()){
                TagInfo selectedTag = selectedTagIterator.next();

                Iterator<TagInfo> startTagIterator = startTags.iterator();
                while(startTagIterator.hasNext()){
                    TagInfo startTag = startTagIterator.next();

                    // Matches by tagId and stops at the first hit, so for example selected ids {2,
                    // 5} against start ids {1, 2, 3} mark only id 2, and a repeated id in
                    // startTags has only its first copy marked.
                    if(selectedTag.tagId == startTag.tagId){
                        startTag.selected = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * 合并各科室的医生，按 userId 去重
     */
    public List<? extends SuspensionItem> collectDoctorUsers(List<OrgDoctor> orgDoctors) {
        // Each user is added only if no user already in the set shares its userId; the comparator
        // returns 1 for distinct users, so the result keeps insertion order rather than sorting.
        Set<UserInfo> users = new TreeSet<>(new Comparator<UserInfo>() {
            @Override
            public int compare(UserInfo o1, UserInfo o2) {
                return o1.userId == o2.userId ? 0 : 1;
            }
        });
        // Null or empty input gives an empty list.
        if(null != orgDoctors && orgDoctors.size() > 0){
            for(OrgDoctor orgDoctor : orgDoctors){
                List<UserInfo> doctorList = orgDoctor.doctorList;

                if(null != doctorList){
                    for(UserInfo user : doctorList){
                        // The input user objects are changed in place, even a user then skipped as
                        // a duplicate: sameOrg becomes true and departmentName takes that
                        // department's name.
                        user.sameOrg = true;
                        user.departmentName = orgDoctor.departmentName;
                        boolean duplicate = false;
                        // Linear scan over every kept user, so the work grows with the square of
                        // the doctor count; a userId listed under two departments is kept once, as
                        // the object from the first department that lists it.
                        for(UserInfo existing : users){
                            if(existing.userId == user.userId){
                                duplicate = true;
                                break;
                            }
                        }
                        if(!duplicate){
                            users.add(user);
                        }
                    }
                }
            }
        }
        // The raw ArrayList copy keeps the set's order, and its raw type is what lets it be
        // returned as List<? extends SuspensionItem>.
        return new ArrayList(users);
    }
}
