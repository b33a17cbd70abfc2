/*
 * Loads blood sugar readings for a family member and keeps the list from the last
 * BloodSugarListEvent, sorted by BloodSugar's natural order, so the view can reshape it locally.
 * The view can group it by short time and type, or split it on one type value. Both shaping
 * methods return empty results until a list reply has arrived. Single-value fetches and additions
 * go out as separate requests.
 */
package com.valdeza.counselor.ui.presenter;

import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.BloodSugarAddEvent;
import com.valdeza.counselor.event.BloodSugarDataEvent;
import com.valdeza.counselor.event.BloodSugarListEvent;
import com.valdeza.counselor.model.entity.document.BloodSugar;
import com.valdeza.counselor.model.param.BloodSugarAddRequest;
import com.valdeza.counselor.model.param.UserInfoRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class BloodSugarPresenter extends BasePresenter {

    List<BloodSugar> sugars;

    public void loadSugarData(long familyId){

        UserInfoRequest request = new UserInfoRequest();
        request.familyId = familyId;

        Subscription subscription = getApi().request("bloodSugarGet.mo", request, BloodSugarDataEvent.class, this);
        subscriptions.add(subscription);
    }

    public void loadSugarList(long familyId){

        UserInfoRequest request = new UserInfoRequest();
        request.familyId = familyId;

        Subscription subscription = getApi().request("bloodSugarList.mo", request, BloodSugarListEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * Builds an insertion-ordered map from each reading's short time to a map keyed by bsType.
     * Because the list was sorted on arrival, the keys follow that sorted order. When two readings
     * share both short time and bsType, the later one in list order replaces the earlier.
     */
    public Map<String, Map<Long, BloodSugar>> groupSugarsByTime(){
        Map<String, Map<Long, BloodSugar>> map = new LinkedHashMap<>();
        if(sugars != null && sugars.size() > 0){

            for (BloodSugar info : sugars) {
                String shortTime = info.getShortTime();
                Map<Long, BloodSugar> sugarTimeList = new LinkedHashMap<>();

                // Reuses the existing inner map, so readings of different types at the same short
                // time end up together.
                if(map.containsKey(shortTime)){
                    sugarTimeList = map.get(shortTime);
                }
                sugarTimeList.put(info.bsType, info);
                map.put(shortTime, sugarTimeList);
            }
        }
        return map;
    }

    public void addSugar(long familyId, long bsType, float bsValue, String logDate, String timeTest){
        BloodSugarAddRequest request = new BloodSugarAddRequest(familyId);
        request.bsType = bsType;
        request.bsValue = bsValue;
        request.logDate = logDate;
        request.timeTest = timeTest;

        Subscription subscription = getApi().request("bloodSugarAdd.mo", request, BloodSugarAddEvent.class, this);
        subscriptions.add(subscription);
    }

    @Override
    public void postEvent(BaseEvent event) {
        if(event instanceof BloodSugarListEvent){
            sugars = ((BloodSugarListEvent)event).dataList;
            // Sorting once per reply means both shaping methods see the same order.
            if(sugars!=null)
                Collections.sort(sugars);
        }
        super.postEvent(event);
    }

    /**
     * With isLatest, only readings whose bsType equals 1025102 are kept; otherwise every reading
     * of any other type is kept, so the two calls split the list into complementary parts.
     */
    public List<BloodSugar> filterSugars(boolean isLatest){
        List<BloodSugar> list = new ArrayList<>();
        if(sugars != null && sugars.size() > 0){

            for (BloodSugar info : sugars) {
                if(isLatest){
                    if(info.bsType == 1025102l){
                        list.add(info);
                    }
                }else{
                    if(info.bsType != 1025102l){
                        list.add(info);
                    }
                }
            }
        }
        return list;
    }
}
