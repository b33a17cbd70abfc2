/*
 * Adds, deletes and pages through food log entries for a family member, and groups loaded entries
 * by date. addFood may base64-style encode images off the main thread before saveFood sends the
 * add request. loadFoods and appendFoods share pageNum, isRefresh and the foods list. The request
 * records whether this is a refresh, and the response handler uses that flag to reset or extend
 * the accumulated list before the event moves on to the base presenter.
 */
package com.valdeza.counselor.ui.presenter;

import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.FoodAddEvent;
import com.valdeza.counselor.event.FoodListEvent;
import com.valdeza.counselor.event.HealthDelEvent;
import com.valdeza.counselor.model.entity.document.Food;
import com.valdeza.counselor.model.entity.document.FoodData;
import com.valdeza.counselor.model.param.FoodAddRequest;
import com.valdeza.counselor.model.param.FoodListRequest;
import com.valdeza.counselor.model.param.HealthDataDelRequest;
import com.valdeza.counselor.util.ImageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FoodPresenter extends BasePresenter {
    /**
     * The next page to ask for; advanced only when a FoodListEvent arrives.
     */
    private int pageNum = 1;
    /**
     * Set when a request is made and read when its response is handled, so with overlapping loads
     * the latest call's flag applies.
     */
    boolean isRefresh;

    private List<Food> foods = new ArrayList<>();

    /**
     * images must not be null; pass an empty list for no images.
     */
    public void addFood(final long familyId, final long type, final String date, final String time, final String content, final List<String> images) {
        if (images.size() > 0) {
            // Each path is converted by ImageUtil.encodeImage on the io scheduler. saveFood is
            // then called from that background thread with the converted list in the same order.
            Observable.create(new Observable.OnSubscribe<List<String>>() {
                @Override
                public void call(Subscriber<? super List<String>> subscriber) {
                    List<String> list = new ArrayList<>();
                    for (String img : images) {
                        img = ImageUtil.encodeImage(img);
                        list.add(img);
                    }
                    subscriber.onNext(list);
                }
            }).subscribeOn(Schedulers.io()).subscribe(new Action1<List<String>>() {
                @Override
                public void call(List<String> images) {
                    saveFood(familyId, type, date, time, content, images);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // A failed conversion reports a FoodAddEvent with eventType 1001 through
                    // notifyEvent instead of sending anything.
                    BaseEvent event = new FoodAddEvent();
                    event.eventType = 1001;
                    notifyEvent(event);
                }
            });
        } else {
            saveFood(familyId, type, date, time, content, null);
        }
    }

    private void saveFood(long familyId, long type, String date, String time, String content, List<String> images) {
        FoodAddRequest request = new FoodAddRequest(familyId);
        request.eatType = type;
        request.logDate = date;
        request.logTime = time;
        request.content = content;
        request.imgList = images;

        Subscription subscription = getApi().request("foodAdd.mo", request,
                FoodAddEvent.class, this);
        subscriptions.add(subscription);
    }

    public void deleteHealthData(long detailId){

        // The detail id is sent together with the fixed category value 5.
        HealthDataDelRequest request = new HealthDataDelRequest(detailId, 5);
        Subscription subscription = getApi().request("healthDataDel.mo", request,
                HealthDelEvent.class, this);
        subscriptions.add(subscription);
    }

    public void loadFoods(String date, boolean init, long familyId) {
        isRefresh = init;
        FoodListRequest request = new FoodListRequest();
        request.logDate = date;
        request.familyId = familyId;
        request.pageNum = pageNum;
        // A refresh always asks for page 1, whatever pageNum holds.
        if (init) {
            request.pageNum = 1;
        }

        Subscription subscription = getApi().request("foodList.mo", request,
                FoodListEvent.class, this);
        subscriptions.add(subscription);


    }

    @Override
    public void postEvent(BaseEvent event) {
        if(event instanceof FoodListEvent){
            appendFoods((FoodListEvent)event);
        }

        super.postEvent(event);
    }

    private void appendFoods(FoodListEvent event){
        List<Food> foodList = event.dataList;

        // A refresh resets to page 1 and then the increment below makes it 2. So after an initial
        // load the next normal loadFoods asks for page 2, then 3, and so on.
        if (isRefresh) {
            foods.clear();
            pageNum = 1;
        }
        pageNum++;

        if (foodList != null && foodList.size() > 0) {
            foods.addAll(foodList);
            // A full page of 10 means more may exist; fewer, or none, marks the end.
            event.end = foodList.size() == 10 ? false : true;
        } else {
            event.end = true;
        }

        // The listener receives the whole accumulated list, which is the same object later pages
        // keep appending to, not only the new page.
        event.dataList = foods;
    }



    /**
     * Returns null, not an empty list, for no input. The LinkedHashMap keeps dates in first-seen
     * order. For example, entries dated [d1, d2, d1] give d1 with two entries, then d2 with one.
     * Each day's entries are then sorted by Food's natural ordering.
     */
    public List<FoodData> groupByDate(List<Food> list){
        if(list != null && list.size() > 0){
            List<FoodData> dataList = new ArrayList<>();
            Map<String, List<Food>> map = new LinkedHashMap<>();

            for(Food food : list){
                String date = food.logDate;
                if(map.containsKey(date)){
                    map.get(date).add(food);
                }else {
                    List<Food> l = new ArrayList<>();
                    l.add(food);
                    map.put(date, l);
                }
            }

            Set<String> keys = map.keySet();
            for(String key : keys){
                List<Food> l = map.get(key);
                Collections.sort(l);

                FoodData data = new FoodData();
                data.logDate = key;
                data.foodList = l;

                dataList.add(data);
            }
            return dataList;
        }

        return null;
    }
}
