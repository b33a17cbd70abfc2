/*
 * Presenter for the day's service plans and payments. It requests a doctor's census and the plans
 * for a date, turns date strings into calendar-view markers, and filters plans by day and
 * executor. Its postEvent override runs before each event is republished. It attaches a PayRequest
 * to order-submit events and passes the wallet's primary fund to the application for wallet
 * events.
 */
package com.valdeza.counselor.ui.presenter;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.CensusEvent;
import com.valdeza.counselor.event.OrderPlanListEvent;
import com.valdeza.counselor.event.OrderSubmitEvent;
import com.valdeza.counselor.event.WalletEvent;
import com.valdeza.counselor.model.entity.order.Fund;
import com.valdeza.counselor.model.entity.order.OrderPlanInfo;
import com.valdeza.counselor.model.entity.order.ServicePlanInfo;
import com.valdeza.counselor.model.entity.order.Wallet;
import com.valdeza.counselor.model.param.CensusRequest;
import com.valdeza.counselor.model.param.DateRequest;
import com.valdeza.counselor.model.param.PayRequest;
import com.valdeza.counselor.util.DateUtils;
import com.valdeza.counselor.util.OrderTextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Subscription;

public class OrderPlanPresenter extends BasePresenter {
    /**
     * Business type copied into each PayRequest built in postEvent.
     */
    long busiType;


    @Override
    public void postEvent(BaseEvent event) {
        if(event instanceof OrderSubmitEvent){
            OrderSubmitEvent e = (OrderSubmitEvent) event;
            // Builds the payment request from the submitted order's service id, description and
            // price, so the event carries it to receivers ready to send.
            PayRequest request = new  PayRequest();
            request.busiId = e.servId;
            request.busiType = busiType;
            request.desp = e.desc;
            request.money = e.price;
            e.payRequest = request;
        }else if(event instanceof WalletEvent){
            Wallet account = ((WalletEvent) event).account;
            // A missing account is skipped, so the application's fund is left unchanged.
            if(account != null){
                Fund fund = OrderTextUtils.findPrimaryFund(account.funds);
                ISATApplication.getInstance().handleFund(fund);
            }
        }
        super.postEvent(event);
    }

    public void loadCensus(String date){
        CensusRequest request = new CensusRequest();
        // The census request is keyed by the logged-in user's id.
        request.drId = ISATApplication.getLoginUserId();
        Subscription subscription = getApi().request("servCensusByDate.mo", request,
                CensusEvent.class, this);
        subscriptions.add(subscription);
    }

    public void loadDayPlans(String date) {
        DateRequest request = new DateRequest();
        request.date = date;
        Subscription subscription = getApi().request("servListByDate.mo", request,
                OrderPlanListEvent.class, this);
        subscriptions.add(subscription);
    }

    public List<com.haibin.calendarview.Calendar> toCalendarSchemes(List<String> dates) {
        List<com.haibin.calendarview.Calendar> schemes = new ArrayList<>();
        // Null or empty input yields an empty list rather than null.
        if(dates != null && dates.size() > 0){
            for(String d : dates){
                Calendar calendar = DateUtils.parseCalendar(d);
                com.haibin.calendarview.Calendar scheme = new com.haibin.calendarview.Calendar();
                scheme.setYear(calendar.get(Calendar.YEAR));
                // Calendar.MONTH is zero-based while the scheme month is set one higher, so a
                // March date (MONTH 2) becomes 3.
                scheme.setMonth(calendar.get(Calendar.MONTH) + 1);
                scheme.setDay(calendar.get(Calendar.DATE));
                schemes.add(scheme);
            }
        }
        return schemes;
    }

    public List<OrderPlanInfo> filterPlansByDate(boolean doctor, String date,
                                                 List<OrderPlanInfo> plans) {
        Date day = DateUtils.parseCalendar(date).getTime();
        List<OrderPlanInfo> filterPlans = new ArrayList<>();
        if (plans != null && plans.size() > 0) {
            for (OrderPlanInfo info : plans) {
                ServicePlanInfo plan = info.servPlanObj;
                long exeUser = plan.exeUser;
                // Doctor mode keeps only plans executed by the logged-in user on the given day,
                // judged by exeTime; a zero exeUser is excluded first.
                if (doctor) {
                    if (exeUser != 0
                            && exeUser == ISATApplication.getLoginUserId()) {
                        Date exeTime = DateUtils.parseDate(plan.exeTime);
                        if (DateUtils.isSameDay(day, exeTime)) {
                            filterPlans.add(info);
                        }
                    }
                } else {
                    // Otherwise only plans with no executor (exeUser 0) whose planTime falls on
                    // that day are kept.
                    if (exeUser == 0) {
                        Date planTime = DateUtils.parseDate(plan.planTime);
                        if (DateUtils.isSameDay(day, planTime)) {
                            filterPlans.add(info);
                        }
                    }
                }
            }
        }
        return filterPlans;
    }
}
