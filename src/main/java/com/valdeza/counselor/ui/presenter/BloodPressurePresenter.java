/*
 * Sends blood pressure add, single-reading and list requests for a family member. postEvent caches
 * each list reply in records, sorted by BloodPressure's natural ordering. filterRecords and
 * countByLevel then work from that cache, so the list must be loaded first; loadIfEmpty loads it
 * only while nothing has been received.
 */
package com.valdeza.counselor.ui.presenter;

import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.BloodPreAddEvent;
import com.valdeza.counselor.event.BloodPreEvent;
import com.valdeza.counselor.event.BloodPreListEvent;
import com.valdeza.counselor.model.entity.document.BloodPressure;
import com.valdeza.counselor.model.param.BloodPreAddRequest;
import com.valdeza.counselor.model.param.BloodPressureRequest;
import com.valdeza.counselor.util.DateUtils;
import com.valdeza.counselor.util.HealthUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import rx.Subscription;

public class BloodPressurePresenter extends BasePresenter {

    /**
     * Null until the first BloodPreListEvent arrives, and replaced whole by each later list reply.
     */
    private List<BloodPressure> records;

    public void addBloodPressure(long familyId, int preHigh, int preLow, int prePulse,
                                 String timeTest) {
        BloodPreAddRequest request = new BloodPreAddRequest(familyId);
        request.preHigh = preHigh;
        request.preLow = preLow;
        request.prePulse = prePulse;
        request.timeTest = timeTest;
        Subscription subscription = getApi().request("bloodPressureAdd.mo",
                request, BloodPreAddEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * Checks for null rather than empty, so an empty list that was received does not trigger
     * another load.
     */
    public void loadIfEmpty(long familyId) {
        if (records == null) {
            loadBloodPressureList(familyId);
        }
    }

    public void loadBloodPressure(long familyId) {
        BloodPressureRequest request = new BloodPressureRequest(familyId);
        Subscription subscription = getApi().request("bloodPressureGet.mo",
                request, BloodPreEvent.class, this);
        subscriptions.add(subscription);
    }

    public void loadBloodPressureList(long familyId) {
        BloodPressureRequest request = new BloodPressureRequest(familyId);
        Subscription subscription = getApi().request("bloodPressureList.mo",
                request, BloodPreListEvent.class, this);
        subscriptions.add(subscription);
    }

    @Override
    public void postEvent(BaseEvent event) {
        if (event instanceof BloodPreListEvent) {
            BloodPreListEvent listEvent = (BloodPreListEvent) event;
            // A null dataList sets records back to null, which lets loadIfEmpty fetch again.
            records = listEvent.dataList;
            if (records != null)
                Collections.sort(records);
        }
        super.postEvent(event);
    }

    /**
     * "all" returns the cached list itself, not a copy. "" keeps readings from the last 7 days and
     * "month" those from the last month, counting only readings strictly after the cutoff. With
     * nothing cached the result is an empty list.
     */
    public List<BloodPressure> filterRecords(String timeRange) {
        List<BloodPressure> retList = new ArrayList<>();
        if (records != null && records.size() > 0) {
            if (timeRange.equals("all"))
                return records;
            Calendar filterAFter = Calendar.getInstance();
            filterAFter.setTime(new Date());
            if (timeRange.equals("")) {
                filterAFter.add(Calendar.DATE, -7);
            } else if (timeRange.equals("month")) {
                filterAFter.add(Calendar.MONTH, -1);
            }
            long filterTime = filterAFter.getTimeInMillis();
            for (BloodPressure temp : records) {
                Calendar recordDate = DateUtils.parseCalendar(temp.timeTest);
                if (recordDate.getTimeInMillis() > filterTime) {
                    retList.add(temp);
                }
            }
        }
        return retList;
    }

    /**
     * Counts readings whose HealthUtils level equals level, but asking for level 2 also counts
     * every higher level. Example: readings at levels 1, 2 and 3 give 2 for level 2 and 1 for
     * level 3.
     */
    public int countByLevel(List<BloodPressure> records, int level) {
        if (records == null || records.size() <= 0)
            return 0;
        int count = 0;
        for (BloodPressure bp : records) {
            int bpLevel = HealthUtils.bloodPressureLevel(bp.preHigh, bp.preLow);
            if (level == bpLevel) {
                count++;
            } else if (level == 2) {
                //等级2同时统计更高的等级
                if (bpLevel >= level)
                    count++;
            }
        }
        return count;
    }
}
