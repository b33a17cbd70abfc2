/*
 * Presenter for a signing's service items. It lists items grouped by date, updates or deletes an
 * item, and lists team doctors and package items. It also turns packages, doctors and items into
 * Dict entries. postEvent rebuilds a date-to-items map from each list result before republishing,
 * and getDates and getItemGroups read that map in matching order. Updating with images first
 * encodes them on an IO thread and then sends the update.
 */
package com.valdeza.counselor.ui.presenter;

import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.PackItemListEvent;
import com.valdeza.counselor.event.SignItemDelEvent;
import com.valdeza.counselor.event.SignItemListEvent;
import com.valdeza.counselor.event.SignItemUpdateEvent;
import com.valdeza.counselor.event.TeamDoctorEvent;
import com.valdeza.counselor.model.entity.Dict;
import com.valdeza.counselor.model.entity.sign.DateSignItem;
import com.valdeza.counselor.model.entity.sign.PackInfo;
import com.valdeza.counselor.model.entity.sign.PackItemInfo;
import com.valdeza.counselor.model.entity.sign.SignItemInfo;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.model.param.PackItemRequest;
import com.valdeza.counselor.model.param.SignItemDelRequest;
import com.valdeza.counselor.model.param.SignItemRequest;
import com.valdeza.counselor.model.param.SignItemUpdateRequest;
import com.valdeza.counselor.model.param.TeamDoctorRequest;
import com.valdeza.counselor.util.ImageUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SignItemPresenter2 extends BasePresenter {
    /**
     * LinkedHashMap keeps dates in the order the server sent them, so index i of getDates matches
     * index i of getItemGroups.
     */
    private Map<String, List<SignItemInfo>> itemsByDate = new LinkedHashMap<>();
    /**
     * Last list passed to doctorsToDicts.
     */
    public List<UserInfo> doctors;
    /**
     * Last list passed to itemsToDicts.
     */
    public List<PackItemInfo> packItems;

    public void loadSignItems(int type, long signId) {
        SignItemRequest request = new SignItemRequest();
        request.type = type;
        request.signId = signId;
        Subscription subscription = getApi().request("signItemList.mo", request, SignItemListEvent.class, this);
        subscriptions.add(subscription);
    }

    public void uploadAndUpdateItem(final int type, final long signId, final long itemId, final long itemIndex,
                             final long planDr, final String planTime, final String exeDesp, final List<String> imgList
            , final List<String> urlList, final long isHome) {
        // imgList must not be null; with no images the update is sent at once with a null imgList
        // and urlList passed through unchanged.
        if(imgList.size() > 0){
            Observable.create(new Observable.OnSubscribe<List<String>>() {
                @Override
                public void call(Subscriber<? super List<String>> subscriber) {
                    List<String> imageUrls = new ArrayList<>();
                    for(String imagePath : imgList){
                        // Each local path is replaced by its encodeImage result, in the same
                        // order.
                        String remotePath = ImageUtil.encodeImage(imagePath);
                        imageUrls.add(remotePath);
                    }
                    subscriber.onNext(imageUrls);
                }
            })
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<List<String>>() {
                        @Override
                        public void call(List<String> imageUrls) {
                            // No observeOn is applied, so the update request is started from the
                            // IO thread.
                            updateSignItem(type, signId, itemId, itemIndex, planDr, planTime, exeDesp,
                                    imageUrls, urlList, isHome);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // An encoding failure is posted as a SignItemUpdateEvent with
                            // eventType 1001, and no update is sent.
                            SignItemUpdateEvent event = new SignItemUpdateEvent();
                            event.eventType = 1001;
                            notifyEvent(event);
                        }
                    });
        }else{
            updateSignItem(type, signId, itemId, itemIndex, planDr, planTime, exeDesp,
                    null, urlList, isHome);
        }
    }

    public List<List<SignItemInfo>> getItemGroups(){
        // Both getters return fresh copies, so callers can change them without touching the map;
        // they are empty until a list result arrives.
        return new ArrayList<>(itemsByDate.values());
    }

    public List<String> getDates(){
        return new ArrayList<>(itemsByDate.keySet());
    }

    public List<Dict> packsToDicts(List<PackInfo> packList) {
        List<Dict> dicts = new ArrayList<>();
        if(packList != null && packList.size() > 0){
            for(PackInfo info : packList){
                Dict dict = new Dict();
                // The display name joins ptName and packName with no separator, so "A" and "B"
                // give "AB"; findPackName builds the same text.
                dict.dictName = info.ptName + info.packName;
                dict.dictId = info.packId;
                dicts.add(dict);
            }
        }
        return dicts;
    }

    @Override
    public void postEvent(BaseEvent event) {
        if(event instanceof SignItemListEvent){
            // The map is cleared on every list result, so a null or empty dataList leaves no
            // groups. A repeated time key keeps its first position but takes the later item list.
            itemsByDate.clear();
            List<DateSignItem> dateItems = ((SignItemListEvent) event).dataList;
            if(dateItems != null && dateItems.size() > 0){
                for(DateSignItem dateItem : dateItems){
                    itemsByDate.put(dateItem.time, dateItem.signItemList);
                }
            }
        }
        super.postEvent(event);
    }

    public void loadTeamDoctors(long signId) {
        TeamDoctorRequest request = new TeamDoctorRequest();
        request.signId = signId;
        Subscription subscription = getApi().request("signTeamUserList.mo", request, TeamDoctorEvent.class, this);
        subscriptions.add(subscription);
    }

    public List<Dict> doctorsToDicts(List<UserInfo> doctors) {
        // Side effect: keeps this list in the public doctors field.
        this.doctors = doctors;
        List<Dict> dicts = new ArrayList<>();
        if(doctors != null && doctors.size() > 0){
            for(UserInfo info : doctors){
                Dict dict = new Dict();
                dict.dictId = info.userId;
                dict.dictName = info.getDocName();
                // dictName takes the doctor display name and dictNames the plain name.
                dict.dictNames = info.getName();
                dicts.add(dict);
            }
        }
        return dicts;
    }

    public List<Dict> itemsToDicts(List<PackItemInfo> items, long selectedPackId) {
        this.packItems = items;
        List<Dict> dicts = new ArrayList<>();
        if(items != null && items.size() > 0){
            for(PackItemInfo info : items){
                // Only items belonging to the selected package are kept; upId carries the item's
                // isHome flag.
                if(selectedPackId == info.packId){
                    Dict dict = new Dict();
                    dict.dictId = info.itemId;
                    dict.dictName = info.itemName;
                    dict.upId = info.isHome;
                    dicts.add(dict);
                }
            }
        }
        return dicts;
    }

    public void updateSignItem(int type, long signId, long itemId, long itemIndex,
                               long planDr, String planTime, String exeDesp, List<String> imgList,
                               List<String> urlList, long isHome) {
        SignItemUpdateRequest request = new SignItemUpdateRequest();
        request.isHome = isHome;
        request.signId = signId;
        request.itemId = itemId;
        request.itemIndex = itemIndex;
        // type 1 edits the plan, anything else records the execution
        if(type == 1){
            request.planDr = planDr;
            request.planTime = planTime;
        }else{
            // For other types the same arguments fill the executor and execution time, so planDr
            // and planTime stand for exeDr and exeTime here.
            request.exeDr = planDr;
            request.exeTime = planTime;
        }
        // Description and both lists are sent for either type.
        request.exeDesp = exeDesp;
        request.imgList = imgList;
        request.urlList = urlList;
        Subscription subscription = getApi().request("signItemUpdate.mo", request,
                SignItemUpdateEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * Sends ids comma-joined, e.g. {3, 7} → "3,7". An empty array sends an empty string.
     */
    public void loadPackItems(long[] packIds) {
        StringBuilder builder = new StringBuilder();
        // A null array throws here.
        for(long id : packIds){
            builder.append(id + ",");
        }
        // Drops the trailing comma; Math.max keeps the end index at 0 when nothing was appended.
        String packIdAry = builder.substring(0, Math.max(0, builder.length() - 1));
        PackItemRequest request = new PackItemRequest(packIdAry);
        Subscription subscription = getApi().request("packItemList.mo", request, PackItemListEvent.class, this);
        subscriptions.add(subscription);
    }

    public String findPackName(long packId, List<PackInfo> packList) {
        if(packList != null && packList.size() > 0){
            for(PackInfo info : packList){
                // Returns the first match; with no match or an empty list the result is an empty
                // string.
                if(packId == info.packId){
                    return info.ptName + info.packName;
                }
            }
        }
        return "";
    }

    public void deleteSignItem(long itemId, long signId, long itemIndex) {
        SignItemDelRequest request = new SignItemDelRequest();
        request.itemId = itemId;
        request.itemIndex = itemIndex;
        request.signId = signId;
        Subscription subscription = getApi().request("signItemDel.mo", request, SignItemDelEvent.class, this);
        subscriptions.add(subscription);
    }
}
