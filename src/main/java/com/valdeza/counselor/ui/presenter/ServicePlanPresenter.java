/*
 * Presenter for a service order's plans: it lists, adds, deletes and executes plans and works out
 * how many are done. Executing with media first encodes each image on an IO thread, then submits
 * the plan with the encoded list. Without media it submits at once. Each server call's
 * subscription joins the shared composite.
 */
package com.valdeza.counselor.ui.presenter;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.event.ServicePlanDelEvent;
import com.valdeza.counselor.event.ServicePlanListEvent;
import com.valdeza.counselor.event.ServiePlanEvent;
import com.valdeza.counselor.model.entity.order.ServicePlanInfo;
import com.valdeza.counselor.model.param.ServiceOrderOpRequest;
import com.valdeza.counselor.util.DateUtils;
import com.valdeza.counselor.util.ImageUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ServicePlanPresenter extends BasePresenter {


    public void loadPlanList(long orderId) {
        ServiceOrderOpRequest request = new ServiceOrderOpRequest();
        request.orderId = orderId;
        Subscription subscription = getApi().request("servPlanList.mo", request, ServicePlanListEvent.class, this);
        subscriptions.add(subscription);
    }

    public void addPlan(final String planDesp, long orderId, String planTime, long planId) {
        final ServicePlanInfo info = new ServicePlanInfo();
        info.orderId = orderId;
        info.planId = planId;
        info.planTime = planTime;
        info.planDesp = planDesp;
        // The plan is recorded as created by the logged-in user.
        info.planUser = ISATApplication.getLoginUserId();
        Subscription subscription = getApi().request("servPlanAdd.mo", info,
                ServiePlanEvent.class, this);
        subscriptions.add(subscription);
    }

    public void executePlan(long planId, final String exeDesp,final List<LocalMedia> medias) {
        final ServicePlanInfo info = new ServicePlanInfo();
        info.planId = planId;
        // Execution time is stamped as the current moment and the executor as the logged-in user.
        info.exeTime = DateUtils.formatDate(new Date().getTime());
        info.exeDesp = exeDesp;
        info.exeUser = ISATApplication.getLoginUserId();
        // medias must not be null; an empty list skips encoding.
        if(medias.size() > 0) {
            Observable.create(new Observable.OnSubscribe<List<String>>() {
                @Override
                public void call(Subscriber<? super List<String>> subscriber) {
                    List<String> exeRecList = new ArrayList<>();
                    for (LocalMedia media : medias) {
                        // Each media path is replaced by its encodeImage result, keeping the media
                        // order.
                        String path = ImageUtil.encodeImage(media.getPath());
                        exeRecList.add(path);
                    }
                    subscriber.onNext(exeRecList);
                }
            })
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<List<String>>() {
                        @Override
                        public void call(List<String> exeRecList) {
                            info.exeRecList = exeRecList;
                            submitExecution(info);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // An encoding failure is reported as a ServiePlanEvent with eventType
                            // 1001, and the plan is not submitted.
                            ServiePlanEvent event = new ServiePlanEvent();
                            event.eventType = 1001;
                            notifyEvent(event);
                        }
                    });
        }else{
            submitExecution(info);
        }
    }

    private void submitExecution(ServicePlanInfo info){
        Subscription subscription = getApi().request("servPlanExe.mo", info,
                ServiePlanEvent.class, this);
        subscriptions.add(subscription);
    }

    public void deletePlan(long planId) {
        ServicePlanInfo info = new ServicePlanInfo();
        info.planId = planId;
        Subscription subscription = getApi().request("servPlanDel.mo", info,
                ServicePlanDelEvent.class, this);
        subscriptions.add(subscription);
    }
    public String calcCompletionRate(List<ServicePlanInfo> planList) {
        // An empty or null list counts as fully complete.
        if (planList == null || planList.size() == 0) {
            return "100%";
        }
        float total = 0;
        for (ServicePlanInfo info : planList) {
            long exeUser = info.exeUser;
            // A plan counts as done when it has a nonzero executor.
            if (exeUser != 0) {
                total++;
            }
        }
        // Example: 3 executed of 4 gives 0.75, rounded to 75 and returned as "75%"; 1 of 3 gives
        // 33.3, returned as "33%".
        float ratio =  total / (float) planList.size();
        int rate = Math.round(ratio * 100);
        return rate + "%";
    }
}
