/*
 * Loads plan types, plans, a user's plans and plan users, and handles plan operations, details and
 * sharing. The list loads share one pageNum counter and one refreshing flag: each load reads them,
 * and each matching response in postEvent updates them. onPlanList and onPlanUserList add each
 * page to a list kept by the presenter and replace event.dataList with that whole list. They also
 * set event.end when a page holds something other than 10 items. loadPlanDetail zips the plan and
 * its item list into one PlanInfoEvent. The other helpers change item lists in memory.
 */
package com.valdeza.counselor.ui.presenter;

import android.text.TextUtils;

import com.valdeza.counselor.AppException;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.ImShareEvent;
import com.valdeza.counselor.event.PlanInfoEvent;
import com.valdeza.counselor.event.PlanItemListEvent;
import com.valdeza.counselor.event.PlanListEvent;
import com.valdeza.counselor.event.PlanOpEvent;
import com.valdeza.counselor.event.PlanTypeEvent;
import com.valdeza.counselor.event.PlanUserListEvent;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.document.PlanInfo;
import com.valdeza.counselor.model.entity.document.PlanItemInfo;
import com.valdeza.counselor.model.entity.document.PlanTypeInfo;
import com.valdeza.counselor.model.entity.document.PlanUser;
import com.valdeza.counselor.model.param.ImShareRequest;
import com.valdeza.counselor.model.param.OrgRequest;
import com.valdeza.counselor.model.param.PageRequest;
import com.valdeza.counselor.model.param.PlanInfoGetRequest;
import com.valdeza.counselor.model.param.PlanItemRequest;
import com.valdeza.counselor.model.param.PlanListRequest;
import com.valdeza.counselor.model.param.PlanOpRequest;
import com.valdeza.counselor.model.param.SearchRequest;
import com.valdeza.counselor.model.param.UserPlanLIstReq;
import com.valdeza.counselor.util.DateUtils;
import com.valdeza.counselor.util.RxActions;
import com.valdeza.counselor.ui.plan.CategoryPlanListFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class PlanPresenter extends BasePresenter {


    /**
     * The next page to request. It starts at 1, is reset to 1 on a refreshing response, and goes
     * up by one on every list response. plan lists, user plan lists and plan-user searches all use
     * this same counter.
     */
    private int pageNum = 1;
    /**
     * Set by the latest load call and read when its response arrives. It decides whether the
     * stored list is cleared before the new page is added.
     */
    boolean refreshing;
    /**
     * The pages received so far, in order. Each PlanListEvent ends up carrying this same list
     * object.
     */
    private List<PlanInfo> planList = new ArrayList<>();
    private List<PlanUser> planUserList = new ArrayList<>();


    public void loadPlanTypes(long orgId) {
        OrgRequest request = new OrgRequest(orgId);
        Subscription subscription = getApi().request("planTypeList.mo", request, PlanTypeEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * The "recommend" category, with tpId 0, is always put at index 0, even when planTypeList is
     * null or empty. Each category carries orgId as a string and points to
     * CategoryPlanListFragment. For example, 2 plan types give 3 categories, with recommend first.
     */
    public List<Category> buildCategories(List<PlanTypeInfo> planTypeList, long orgId) {
        List<Category> categories = new ArrayList<>();


        if (planTypeList != null && planTypeList.size() > 0) {
            for (PlanTypeInfo planTypeInfo : planTypeList) {
                categories.add(Category.createCategory(0, planTypeInfo.tpName,
                        String.valueOf(orgId), planTypeInfo.tpId, null, CategoryPlanListFragment.class.getName()));
            }
        }
        categories.add(0, Category.createCategory(0, ISATApplication.getInstance().getString(R.string.recommend),
                String.valueOf(orgId), 0L, null, CategoryPlanListFragment.class.getName()));
        return categories;
    }

    public void loadPlanList(boolean refresh, long tpId, String key, long orgId, long isOk, long sortType) {
        this.refreshing = refresh;
        PlanListRequest request = new PlanListRequest();
        request.pageNum = pageNum;
        request.tpId = tpId;
        request.orgId = orgId;
        request.sortType = sortType;
        request.key = key;
        // isUserOrg is set to 1 only when an orgId is given. With 0 it stays at the request's
        // default.
        if (orgId != 0) {
            request.isUserOrg = 1L;
        }
        request.isOk = isOk;
        // A refresh always asks for page 1, whatever pageNum currently holds.
        if (refresh) {
            request.pageNum = 1;
        }
        Subscription subscription = getApi().request("planList.mo", request, PlanListEvent.class, this);
        subscriptions.add(subscription);
    }

    public void clearItemStatus(List<PlanItemInfo> itemList) {
        if (itemList != null && itemList.size() > 0) {
            for (PlanItemInfo itemInfo : itemList) {
                // Resets every item's status to 0 in place.
                itemInfo.status = 0L;
            }
        }
    }

    public void loadUserPlanList(boolean refresh, long userId, long planIsOk, boolean assessment) {
        this.refreshing = refresh;
        UserPlanLIstReq request = new UserPlanLIstReq();
        request.status = planIsOk;
        request.userId = userId;
        request.isDocSend = assessment;
        request.pageNum = pageNum;
        if (refresh) {
            request.pageNum = 1;
        }
        // User plan lists come back as PlanListEvent too, so they go through onPlanList into the
        // same planList.
        Subscription subscription = getApi().request("userPlanList.mo", request, PlanListEvent.class, this);
        subscriptions.add(subscription);
    }

    @Override
    public void postEvent(BaseEvent event) {
        if (event instanceof PlanListEvent) {
            onPlanList((PlanListEvent) event);
        } else if (event instanceof PlanUserListEvent) {
            onPlanUserList((PlanUserListEvent) event);
        }
        super.postEvent(event);
    }

    /**
     * Example: a refresh that returns 10 plans gives planList 10 items, pageNum 2 and end false. A
     * following page of 4 gives 14 items, pageNum 3 and end true. An empty page still moves
     * pageNum forward and sets end true.
     */
    private void onPlanList(PlanListEvent event) {
        List<PlanInfo> planInfos = event.dataList;
        if (refreshing) {
            planList.clear();
            pageNum = 1;
        }
        pageNum++;

        if (planInfos != null && planInfos.size() > 0) {
            planList.addAll(planInfos);
            // A full page of exactly 10 is taken to mean more may follow. Any other size ends
            // paging.
            event.end = planInfos.size() != 10;
        } else {
            event.end = true;
        }
        event.dataList = planList;
    }

    public void opPlan(long planId, long opType, long itemId, long sortType) {
        PlanOpRequest request = new PlanOpRequest();
        request.planId = planId;
        request.itemId = itemId;
        request.opType = opType;
        Subscription subscription = getApi().request("planOp.mo", request, PlanOpEvent.class, this);
        subscriptions.add(subscription);
    }

    public void loadPlanDetail(long planId, long userId) {
        PlanInfoGetRequest request = new PlanInfoGetRequest();
        request.planId = planId;
        request.userId = userId;
        Observable<PlanInfoEvent> planObservable = getApi().createObservable("planInfoGet.mo"
                , request, PlanInfoEvent.class, false);
        PlanItemRequest request1 = new PlanItemRequest(planId, userId);
        Observable<PlanItemListEvent> planItemObservable = getApi().createObservable("planItemList.mo"
                , request1, PlanItemListEvent.class, false);


        // zip waits for both the plan and its items before anything is delivered.
        Observable.zip(planObservable, planItemObservable, new Func2<PlanInfoEvent, PlanItemListEvent, PlanInfoEvent>() {

                    @Override
                    public PlanInfoEvent call(PlanInfoEvent planInfoEvent, PlanItemListEvent planItemListEvent) {
                        // If either response has rtnCode other than 1, an AppException carrying
                        // the plan response's rtnMsg is thrown. That sends the zip into the error
                        // action, which is built with a new PlanInfoEvent.
                        if (planInfoEvent.rtnCode != 1 || planItemListEvent.rtnCode != 1) {
                            throw new AppException(planInfoEvent.rtnMsg);
                        } else {

                            // On success, the item list is carried inside the plan event's
                            // dataList.
                            planInfoEvent.dataList = planItemListEvent.dataList;
                        }
                        return planInfoEvent;
                    }
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(RxActions.createEventAction(this), RxActions.createErrorAction(new PlanInfoEvent(), this));


    }

    /**
     * Only the first item with a matching itemId is changed. It takes the new status, and its
     * timeCreate is set locally to the current time.
     */
    public void updateItem(List<PlanItemInfo> itemList, PlanItemInfo itemInfo) {
        if (itemList != null && itemList.size() > 0) {
            for (PlanItemInfo planItemInfo : itemList) {
                if (planItemInfo.itemId == itemInfo.itemId) {
                    planItemInfo.status = itemInfo.status;
                    planItemInfo.timeCreate = DateUtils.getNowDateTime();
                    break;
                }
            }
        }
    }

    /**
     * True only when every item has status 1. A null or empty list also gives true. For example,
     * statuses [1, 1, 0] give false when the third item is reached.
     */
    public boolean isAllFinished(List<PlanItemInfo> itemList) {
        boolean allOver = true;
        if (itemList != null && itemList.size() > 0) {
            for (PlanItemInfo itemInfo : itemList) {
                if (allOver && itemInfo.status == 1) {
                    allOver = true;
                } else {
                    allOver = false;
                    break;
                }
            }
        }
        return allOver;
    }

    public void sharePlan(long planId, String toAccount) {
        ImShareRequest imShareRequest = new ImShareRequest();
        imShareRequest.id = planId;
        imShareRequest.accountTo = toAccount;
        // Plans are always shared with shareType 103.
        imShareRequest.shareType = 103L;
        Subscription subscription = getApi().request("imShare.mo", imShareRequest, ImShareEvent.class, this);
        subscriptions.add(subscription);

    }


    /**
     * Without a search text, the request uses its default page size. With a text, everything is
     * requested in one page. The request asks for this presenter's pageNum, or page 1 on refresh.
     */
    public void searchPlanUsers(boolean refresh, String searchText) {
        this.refreshing = refresh;
        PageRequest request = new SearchRequest(searchText);
        request.pageNum = pageNum;
        if (refresh) {
            request.pageNum = 1;
        }
        if (!TextUtils.isEmpty(searchText)) {
            request.pageSize = Integer.MAX_VALUE;
        }
        Subscription subscription = getApi().request("planUserList.mo", request, PlanUserListEvent.class, this);
        subscriptions.add(subscription);

    }

    /**
     * Follows the same paging rules as onPlanList, but adds to planUserList. A search sent with an
     * unlimited page size still reports end false if exactly 10 users come back.
     */
    private void onPlanUserList(PlanUserListEvent event) {
        List<PlanUser> planInfos = event.dataList;
        if (refreshing) {
            planUserList.clear();
            pageNum = 1;
        }
        pageNum++;
        if (planInfos != null && planInfos.size() > 0) {
            planUserList.addAll(planInfos);
            event.end = planInfos.size() != 10;
        } else {
            event.end = true;
        }
        event.dataList = planUserList;

    }

}
