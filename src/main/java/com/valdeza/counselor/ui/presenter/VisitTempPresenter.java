/*
 * Drives follow-up visit templates. It sends dictionary, template save, copy, delete, item and
 * visit-add requests through getApi with itself as callback, and edits template items locally in
 * between. Items are held as TempDetail entries grouped per day inside CustomTempDetail objects.
 * groupByDay builds those groups from a loaded item list, addDictItemToTemp adds or replaces one
 * entry in a group, and setItemName renames every group and entry. addVisit turns a flat
 * TempDetail list into VisitLogInfo records for one visit time, and each request's Subscription
 * goes into the inherited subscriptions.
 */
package com.valdeza.counselor.ui.presenter;

import com.valdeza.counselor.event.DictListEvent;
import com.valdeza.counselor.event.TempAddEvent;
import com.valdeza.counselor.event.TempAddStatusEvent;
import com.valdeza.counselor.event.TempCopyEvent;
import com.valdeza.counselor.event.TempDelEvent;
import com.valdeza.counselor.event.TempItemListEvent;
import com.valdeza.counselor.event.VisitAddUpdateEvent;
import com.valdeza.counselor.model.entity.Dict;
import com.valdeza.counselor.model.entity.followup.CustomTempDetail;
import com.valdeza.counselor.model.entity.followup.TempDetail;
import com.valdeza.counselor.model.entity.followup.VisitLogInfo;
import com.valdeza.counselor.model.param.DictListRequest;
import com.valdeza.counselor.model.param.TempAddRequest;
import com.valdeza.counselor.model.param.TempIdRequest;
import com.valdeza.counselor.model.param.VisitAddRequest;
import com.valdeza.counselor.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Subscription;

public class VisitTempPresenter extends BasePresenter {

    public void loadDictList(long dictType) {
        DictListRequest request = new DictListRequest();
        request.dictType = dictType;
        Subscription subscription = getApi().request("dictList.mo", request, DictListEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * tempId 0 creates a template through visitTempAdd.mo, and any other id updates that template
     * through visitTempUpdate.mo. The item list is sent as given.
     */
    public void saveTemp(long tempId, long orgId, long shareType, String title, List<TempDetail> tempDetailList) {
        TempAddRequest request = new TempAddRequest();
        request.orgId = orgId;
        request.tempId = tempId;
        request.shareType = shareType;
        request.title = title;
        request.itemList = tempDetailList;
        String url = tempId != 0 ? "visitTempUpdate.mo" : "visitTempAdd.mo";
        Subscription subscription = getApi().request(url, request, TempAddEvent.class, this);
        subscriptions.add(subscription);
    }

    public void loadTempItems(long tempId) {
        TempIdRequest request = new TempIdRequest(tempId);
        Subscription subscription = getApi().request("visitItemList.mo", request, TempItemListEvent.class, this);
        subscriptions.add(subscription);
    }

    public void copyTemp(long tempId) {
        TempIdRequest request = new TempIdRequest(tempId);
        Subscription subscription = getApi().request("visitTempCopy.mo", request, TempCopyEvent.class, this);
        subscriptions.add(subscription);
    }

    public void deleteTemp(long tempId) {
        TempIdRequest request = new TempIdRequest(tempId);
        Subscription subscription = getApi().request("visitTempDel.mo", request, TempDelEvent.class, this);
        subscriptions.add(subscription);
    }

    public void checkTempAdded(long tempId) {
        TempIdRequest request = new TempIdRequest(tempId);
        Subscription subscription = getApi().request("visitTempIsAdd.mo", request, TempAddStatusEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * Only itemName is set. numDay and the entry list keep their defaults, so addDictItemToTemp
     * creates the list on first use.
     */
    public CustomTempDetail createCustomTemp(String tempItemName) {
        CustomTempDetail customTempDetail = new CustomTempDetail();
        customTempDetail.itemName = tempItemName;
        return customTempDetail;
    }

    /**
     * Builds an entry from the dict's remark, id and name plus the group's name and day. If the
     * group already holds an entry with the same visitType, the new one takes its position and
     * keeps its itemId and tempId. Otherwise the new entry is appended, and a null list is created
     * first.
     */
    public void addDictItemToTemp(Dict dict, CustomTempDetail customTempDetail) {
        List<TempDetail> tempDetailList = customTempDetail.tempDetailList;
        TempDetail tempDetail = new TempDetail();
        tempDetail.itemName = customTempDetail.itemName;
        tempDetail.desp = dict.remark;
        tempDetail.numDay = customTempDetail.numDay;
        tempDetail.visitType = dict.dictId;
        tempDetail.visitTypeName = dict.dictName;
        int position = 0;
        boolean add = false;
        if (tempDetailList == null) {
            tempDetailList = new ArrayList<>();
            customTempDetail.tempDetailList = tempDetailList;
        } else {
            // An entry of the same visit type is replaced in place
            for (; position < tempDetailList.size(); position++) {
                TempDetail detail = tempDetailList.get(position);
                if (detail.visitType == dict.dictId) {
                    tempDetailList.remove(position);
                    tempDetail.itemId = detail.itemId;
                    tempDetail.tempId = detail.tempId;
                    add = true;
                    tempDetailList.add(position, tempDetail);
                }
            }
        }
        if (!add)
            tempDetailList.add(tempDetail);
    }

    /**
     * Refills destTempDetails with one CustomTempDetail per distinct numDay. A null or empty
     * itemList yields a single blank group named tempItemName. Otherwise itemList is sorted in
     * place by TempDetail's ordering and then grouped. The LinkedHashMap keeps days in order of
     * first appearance, so sorted days 0, 0, 3 give group 0 with two items, then group 3 with one.
     */
    public void groupByDay(List<CustomTempDetail> destTempDetails, List<TempDetail> itemList, String tempItemName) {
        destTempDetails.clear();
        if (itemList == null || itemList.size() <= 0) {
            CustomTempDetail emptyCustomTemp = createCustomTemp(tempItemName);
            destTempDetails.add(emptyCustomTemp);
            return;
        }
        Collections.sort(itemList);
        Map<Integer, List<TempDetail>> groupMap = new LinkedHashMap<>();
        for (TempDetail tempDetail : itemList) {
            List<TempDetail> dayList = groupMap.get(tempDetail.numDay);
            if (dayList == null) {
                dayList = new ArrayList<>();
            }
            dayList.add(tempDetail);
            groupMap.put(tempDetail.numDay, dayList);
        }
        Set<Integer> keySet = groupMap.keySet();
        for (int numDay : keySet) {
            List<TempDetail> group = groupMap.get(numDay);
            CustomTempDetail customTempDetail = new CustomTempDetail();
            // The group's name comes from its first entry, and its day label comes from DateUtils
            // for that numDay.
            customTempDetail.itemName = group.get(0).itemName;
            customTempDetail.numDay = numDay;
            customTempDetail.tempDetailList = group;
            customTempDetail.numDayText = DateUtils.getRelativeDayLabel(numDay);
            destTempDetails.add(customTempDetail);
        }
    }

    /**
     * Sets the name on each group and on every entry inside it. Groups with a null or empty list
     * only get their own name changed.
     */
    public void setItemName(List<CustomTempDetail> customTempDetailList, String itemName) {
        for (CustomTempDetail customTemp : customTempDetailList) {
            customTemp.itemName = itemName;
            List<TempDetail> tempDetailList = customTemp.tempDetailList;
            if (tempDetailList != null && tempDetailList.size() > 0) {
                for (TempDetail tempDetail : tempDetailList) {
                    tempDetail.itemName = itemName;
                }
            }
        }
    }

    /**
     * isWarn is 1 when warn is set and 0 otherwise. Each TempDetail becomes one VisitLogInfo built
     * with the same visitTime, in list order, so an empty list sends no items.
     */
    public void addVisit(long tempId, long userId, String name, String visitTime, List<TempDetail> tempDetailList, boolean warn) {
        VisitAddRequest request = new VisitAddRequest();
        request.tempId = tempId;
        request.userId = userId;
        request.visitName = name;
        request.visitTime = visitTime;
        request.isWarn = warn ? 1 : 0;
        List<VisitLogInfo> visitList = new ArrayList<>();
        for (TempDetail tempDetail : tempDetailList) {
            visitList.add(new VisitLogInfo(tempDetail, visitTime));
        }
        request.itemList = visitList;
        Subscription subscription = getApi().request("visitAdd.mo", request, VisitAddUpdateEvent.class, this);
        subscriptions.add(subscription);
    }
}
