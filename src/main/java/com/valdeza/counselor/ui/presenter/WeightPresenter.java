/*
 * Adds and fetches weight records for a family member and prepares them for a chart. addWeight,
 * loadWeightData and loadWeightList send requests through getApi().request and keep each
 * subscription in the inherited subscriptions collection. postEvent stores the list from a
 * WeightListEvent in weights, sorted with Collections.sort, before passing every event to the base
 * class. filterWeightsByRange reads that cached list, ensureWeightList requests it only while it
 * is still null, and groupWeightByDate and averageWeightStats work on whatever list the caller
 * passes in.
 */
package com.valdeza.counselor.ui.presenter;

import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.WeightAddEvent;
import com.valdeza.counselor.event.WeightDataEvent;
import com.valdeza.counselor.event.WeightListEvent;
import com.valdeza.counselor.model.entity.document.Weight;
import com.valdeza.counselor.model.param.UserInfoRequest;
import com.valdeza.counselor.model.param.WeightAddRequest;
import com.valdeza.counselor.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class WeightPresenter extends BasePresenter {

    /**
     * Null until a WeightListEvent arrives, and null again if that event carries no list; it is
     * sorted in place.
     */
    List<Weight> weights; //体重曲线全部数据

    //添加体重数据
    public void addWeight(long familyId, String testTime, float tizhong) {
        WeightAddRequest req = new WeightAddRequest(familyId);
        req.timeTest = testTime;
        req.weight = tizhong;
        Subscription sub = getApi().request("weightAdd.mo", req, WeightAddEvent.class, this);
        subscriptions.add(sub);
    }

    /**
     * 获取体重数据
     *
     * @param familyId
     */
    public void loadWeightData(long familyId) {
        UserInfoRequest req = new UserInfoRequest();
        req.familyId = familyId;
        Subscription sub = getApi().request("weightGet.mo", req, WeightDataEvent.class, this);
        subscriptions.add(sub);
    }

    /**
     * 获取体重曲线数据
     *
     * @param familyId
     */
    public void loadWeightList(long familyId) {
        UserInfoRequest req = new UserInfoRequest();
        req.familyId = familyId;
        Subscription sub = getApi().request("weightList.mo", req, WeightListEvent.class, this);
        subscriptions.add(sub);
    }

    /**
     * 合并每天的数据
     * @param weights
     */
    public Map<String,Float> groupWeightByDate(List<Weight> weights) {
        Map<String ,Float> weightMap = new LinkedHashMap<>();
        if( weights != null && weights.size() > 0 ) {
            for( Weight w: weights ) {
                Calendar calendar = DateUtils.parseDateTimeCalendar(w.timeTest);
                String timeKey = DateUtils.formatDate(calendar.getTimeInMillis());
                // Records with the same formatted date share one key, and the map keeps first-seen
                // date order.
                boolean contains = false;
                float sumWeight = 0.00f;
                if( weightMap.containsKey(timeKey) ) {
                    sumWeight = weightMap.get(timeKey);
                    contains = true;
                }
                sumWeight += w.weight;
                if( contains ) {
                    // A repeat date is averaged with the stored value, not with all earlier
                    // readings: 60 and 62 give 61, then a third reading of 64 gives (61 + 64) / 2
                    // = 62.5.
                    sumWeight /= 2;
                }
                weightMap.put(timeKey,sumWeight);
            }
        }
        return weightMap;
    }

    @Override
    public void postEvent(BaseEvent event) {
        if (event instanceof WeightListEvent) {
            WeightListEvent weightListEvent = (WeightListEvent) event;
            weights = weightListEvent.dataList;
            if(weights != null) {
                // Sorting uses Weight's own natural ordering, and the received list is sorted in
                // place.
                Collections.sort(weights);
            }
        }
        super.postEvent(event);
    }

    /**
     * 根据时间范围筛选需要显示的数据
     * @param time <code>month</code> <code>week</code> <code>all</code>
     */
    public List<Weight> filterWeightsByRange(String time) {

        List<Weight> results = new ArrayList<>();

        // With no cached data the result is an empty list, and time is not examined.
        if( weights != null && weights.size() > 0 ) {

            if( time.equals("all")){
                //全部数据
                return weights;
            } else {

                Calendar calendar = Calendar.getInstance();
                Date now = new Date();
                calendar.setTime(now);

                //7天的数据
                if( time.equals("week")) {
                    calendar.add(Calendar.DAY_OF_MONTH,-7);
                } else if( time.equals("month") ) {
                    calendar.add(Calendar.MONTH,-1);
                }

                // Any value other than week or month leaves the cutoff at now, so only later
                // readings pass.
                long mills = calendar.getTimeInMillis(); //大于这个时间戳

                for( Weight w: weights ) {
                    Calendar calen = DateUtils.parseDateTimeCalendar(w.timeTest);
                    // The comparison is strict, so a reading exactly at the cutoff is left out.
                    if( calen.getTimeInMillis() > mills ) {
                        results.add(w);
                    }
                }
            }
        }

        return results;
    }

    public void ensureWeightList(long familyId) {
        // Requests only while nothing is cached, so repeated calls before the reply arrives each
        // send another request.
        if( weights == null ) {
            loadWeightList(familyId);
        }
    }

    //平均体征数据
    public float[] averageWeightStats(List<Weight> weightList) {
        // Holds the averages of weight, bmi and fatRate in that order; null or empty input leaves
        // all three at 0.
        float[] stats = new float[3];

        if( weightList!= null && weightList.size() > 0 ) {
            //平均体重
            float totalWeight = 0;
            //平均bmi
            float totalBmi = 0;
            //平均体脂
            float totalFatRate = 0;

            for(Weight w: weightList) {
                totalWeight += w.weight;
                totalBmi += w.bmi;
                totalFatRate += w.fatRate;
            }

            // Each total is divided by the count, so 60, 62 and 64 average to 62.
            stats[0] = totalWeight/weightList.size();
            stats[1] = totalBmi/weightList.size();
            stats[2] = totalFatRate/weightList.size();
        }
        return stats;
    }
}
