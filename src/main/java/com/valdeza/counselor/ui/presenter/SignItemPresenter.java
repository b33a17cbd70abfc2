/*
 * Loads sign items and census data for a day, and keeps the last list of items from the server.
 * That cached list is filtered locally into done and pending items for a chosen date. `postEvent`
 * saves `SignItemDateEvent` data into `signItems`, so `filterSignItems` only gives results after
 * such a reply has arrived. `toCalendarDates` turns date strings into the marker objects used by
 * the calendar view.
 */
package com.valdeza.counselor.ui.presenter;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.CensusEvent;
import com.valdeza.counselor.event.SignItemDateEvent;
import com.valdeza.counselor.model.entity.sign.SignItemInfo;
import com.valdeza.counselor.model.entity.sign.UserSignItemInfo;
import com.valdeza.counselor.model.param.CensusRequest;
import com.valdeza.counselor.model.param.SignItemDateRequest;
import com.valdeza.counselor.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Subscription;

public class SignItemPresenter extends BasePresenter {

    public void loadSignItemsByDate(String date) {
        SignItemDateRequest request = new SignItemDateRequest();
        request.date = date;
        String url = "signItemListByDate.mo";
        Subscription s = getApi().request(url, request, SignItemDateEvent.class, this);
        subscriptions.add(s);
    }

    /**
     * Only the logged-in user's id is put in the request as `drId`.
     */
    public void loadCensusByDate(String date) {
        CensusRequest request = new CensusRequest();
        request.drId = ISATApplication.getLoginUserId();
        String url = "signItemCensusByDate.mo";
        Subscription s = getApi().request(url, request, CensusEvent.class, this);
        subscriptions.add(s);
    }

    /**
     * Replaced by each `SignItemDateEvent` reply. It is null until the first reply arrives.
     */
    List<UserSignItemInfo> signItems;

    @Override
    public void postEvent(BaseEvent baseEvent) {
        if (baseEvent instanceof SignItemDateEvent) {
            SignItemDateEvent event = (SignItemDateEvent) baseEvent;
            signItems = event.dataList;
        }
        super.postEvent(baseEvent);
    }

    /**
     * With `done` true, it keeps items run by the logged-in user whose `exeTime` falls on the
     * selected day. With `done` false, it keeps items with no executor (`exeDr` 0) whose
     * `planTime` falls on that day. An item run by another user never matches either case. The
     * result is empty if nothing is cached.
     */
    public List<UserSignItemInfo> filterSignItems(boolean done, String selectedDate) {

        Calendar cal = DateUtils.parseCalendar(selectedDate);
        Date day = cal.getTime();
        List<UserSignItemInfo> result = new ArrayList<>();
        if (signItems != null && signItems.size() > 0) {
            for (UserSignItemInfo item : signItems) {
                SignItemInfo signItemObj = item.signItemObj;
                long exeDr = signItemObj.exeDr;
                // The `exeDr != 0` test keeps unexecuted items out of the done list, even when the
                // login id itself is 0.
                if (done && exeDr != 0 && exeDr == ISATApplication.getLoginUserId()) {
                    if (DateUtils.isSameDay(day, DateUtils.parseDate(signItemObj.exeTime))) {
                        result.add(item);
                    }
                } else if (!done && exeDr == 0) {
                    if (DateUtils.isSameDay(day, DateUtils.parseDate(signItemObj.planTime))) {
                        result.add(item);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Each string is parsed with `DateUtils.parseCalendar` and copied into year, month and day
     * fields. A null or empty input gives an empty list.
     */
    public List<com.haibin.calendarview.Calendar> toCalendarDates(List<String> allPlanDate) {
        List<com.haibin.calendarview.Calendar> calendarDates = new ArrayList<>();
        if (allPlanDate != null && allPlanDate.size() > 0) {
            for (String s : allPlanDate) {
                Calendar cal = DateUtils.parseCalendar(s);
                com.haibin.calendarview.Calendar d = new com.haibin.calendarview.Calendar();
                d.setYear(cal.get(Calendar.YEAR));
                // `java.util.Calendar` months start at 0 and the view's months start at 1, so
                // January (0) is stored as 1.
                d.setMonth(cal.get(Calendar.MONTH) + 1);
                d.setDay(cal.get(Calendar.DATE));
                calendarDates.add(d);
            }
        }
        return calendarDates;
    }
}
