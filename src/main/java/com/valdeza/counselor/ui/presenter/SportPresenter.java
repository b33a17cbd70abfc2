/*
 * Keeps the sport records from the last SportListEvent and turns them into month groups, each with
 * a one-decimal distance total. Records can be removed or inserted locally, and both operations
 * rebuild the groups from the changed list without a new request. Adding and deleting on the
 * server are separate requests whose replies arrive as events.
 */
package com.valdeza.counselor.ui.presenter;

import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.HealthDelEvent;
import com.valdeza.counselor.event.SportAddEvent;
import com.valdeza.counselor.event.SportListEvent;
import com.valdeza.counselor.model.entity.document.Sport;
import com.valdeza.counselor.model.entity.document.SportData;
import com.valdeza.counselor.model.param.HealthDataDelRequest;
import com.valdeza.counselor.model.param.SportAddRequest;
import com.valdeza.counselor.model.param.SportListRequest;
import com.valdeza.counselor.util.DateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class SportPresenter extends BasePresenter {

    /**
     * Replaced wholesale by each list reply; it stays null until one arrives, unless insertSport
     * creates it.
     */
    List<Sport> sports;

    public void loadSportList(String logDate, long familyId){
        SportListRequest request = new SportListRequest(familyId, logDate);
        Subscription subscription = getApi().request("sportList.mo", request, SportListEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * Removes only the first record with a matching sportId. Leaving the loop right after the
     * removal stops the for-each from continuing over a modified list, which would throw
     * ConcurrentModificationException.
     */
    public List<SportData> removeSport(Sport sport){
        if(sports!=null && sports.size()>0 && sport!=null) {
            for (Sport item : sports) {
                if(item.sportId == sport.sportId){
                    sports.remove(item);
                    break;
                }
            }
        }
        return buildSportDays();
    }

    /**
     * Returns null rather than an empty list when there are no records, for example after the last
     * one is removed.
     */
    public List<SportData> buildSportDays(){
        if(sports != null && sports.size() > 0){
            DecimalFormat df = new DecimalFormat("0.0");
            List<SportData> days = new ArrayList<>();
            Map<String,List<Sport>> map = new LinkedHashMap<>();
            Map<String, Float> totals = new LinkedHashMap<>();
            String date;
            float total;

            for (Sport info : sports) {
                // The key is year-month text formatted from logDate, so all records of one month
                // share a group. The LinkedHashMap keeps groups in the order their first record
                // appears.
                date = DateUtils.formatChineseYearMonth(DateUtils.parseDateTimeCalendar(info.logDate).getTimeInMillis());
                // Each record's lenMetre is divided by 1000. Example: 1500 and 2300 in one month
                // sum to 3.8, which the "0.0" format prints as "3.8".
                total = info.lenMetre / 1000.0f;

                if(map.containsKey(date)) {
                    List<Sport> sportList = map.get(date);
                    sportList.add(info);
                    totals.put(date, totals.get(date) + total);
                }else{
                    List<Sport> sportList = new ArrayList<>();
                    sportList.add(info);
                    map.put(date, sportList);
                    totals.put(date, total);
                }
            }

            for (String day : map.keySet()) {
                List<Sport> sportList = map.get(day);
                SportData item = new SportData();
                item.total = df.format(totals.get(day));
                item.date = day;
                item.sportList = sportList;
                days.add(item);
            }
            return days;
        }
        return null;
    }

    public void addSport(long familyId, int sportType, long lenSec, long lenMetre, String logDate, String timeStart){
        SportAddRequest request = new SportAddRequest(familyId);
        request.sportType = sportType;
        request.lenSec = lenSec;
        request.lenMetre = lenMetre;
        request.logDate = logDate;
        request.timeStart = timeStart;

        Subscription subscription = getApi().request("sportAdd.mo", request, SportAddEvent.class, this);
        subscriptions.add(subscription);
    }

    public void deleteHealthData(long id){
        HealthDataDelRequest request = new HealthDataDelRequest(id, 6);
        Subscription subscription = getApi().request("healthDataDel.mo", request, HealthDelEvent.class, this);
        subscriptions.add(subscription);
    }

    @Override
    public void postEvent(BaseEvent event) {
        if(event instanceof SportListEvent){
            sports = ((SportListEvent) event).dataList;
        }
        super.postEvent(event);
    }

    public List<SportData> insertSport(Sport info) {
        if(sports == null) sports = new ArrayList<>();
        if(info != null){
            // Inserting at index 0 means that, if the record's month is new, that month becomes
            // the first group.
            sports.add(0, info);
        }
        return buildSportDays();
    }
}
