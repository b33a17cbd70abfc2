/*
 * Presents the news tab screen: it fetches the tab list from the server, turns it into Category
 * entries for the UI, and keeps a local copy through NewsDao so that a failed request can fall
 * back to stored tabs. Replies come back into postEvent on success or notifyEvent on failure, and
 * both end by forwarding the event to the EventCallback view. tabListId, set by requestTabList,
 * decides whether tabs are cached and whether the fallback is used. focusStatus, set by
 * logBusiness, decides which toast a BusiEvent shows. Author and org lookups, doctor binding and
 * business-log requests each add their Subscription to the inherited subscriptions.
 */
package com.valdeza.counselor.ui.presenter;

import android.text.TextUtils;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.data.db.NewsDao;
import com.valdeza.counselor.event.AuthorOrgEvent;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.BusiEvent;
import com.valdeza.counselor.event.DoctorBindEvent;
import com.valdeza.counselor.event.TabListEvent;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.news.AuthorInfo;
import com.valdeza.counselor.model.entity.news.OrgInfo;
import com.valdeza.counselor.model.entity.news.Publisher;
import com.valdeza.counselor.model.entity.news.TabInfo;
import com.valdeza.counselor.model.param.AuthorOrgInfoRequest;
import com.valdeza.counselor.model.param.BusiLogRequest;
import com.valdeza.counselor.model.param.DoctorBindRequest;
import com.valdeza.counselor.model.param.TabListRequest;
import com.valdeza.counselor.ui.news.HealthNumberListFragment;
import com.valdeza.counselor.ui.news.NewsListFragment;
import com.valdeza.counselor.util.RxActions;
import com.valdeza.counselor.network.api.EventCallback;
import com.valdeza.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.ex.DbException;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewsTabPresenter extends BasePresenter {

    /**
     * Rebuilt by buildCategories from either server or stored tabs, then read by
     * getFocusCategories and saveTabs.
     */
    public ArrayList<Category> categories = new ArrayList<>();

    private NewsDao tabDao;

    private EventCallback view;

    /**
     * Role id of the last tab-list request. Zero marks the default list, which is the only one
     * cached and the only one with a stored-tab fallback.
     */
    private long tabListId;

    /**
     * Status from the last logBusiness call with opType 1014102. It picks the toast and the
     * currentStatus for a BusiEvent.
     */
    private long focusStatus;

    public NewsTabPresenter(EventCallback view) {
        this.view = view;
        tabDao = NewsDao.getInstance();
    }

    public void requestTabList(long roleId) {
        // Stored before the request goes out so the reply handlers can tell which role the list
        // belongs to.
        tabListId = roleId;
        Subscription subscription = getApi().request("newsTabList.mo", new TabListRequest(roleId), TabListEvent.class, this);
        subscriptions.add(subscription);
    }

    public void bindDoctor(long authorId) {
        DoctorBindRequest request = new DoctorBindRequest();
        request.type = 0;
        request.authorId = authorId;
        Subscription subscription = getApi().request("doctorBindAuthor.mo", request, DoctorBindEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * Forwards a success to the view's postEvent and does nothing when the view is null.
     */
    public void notifySuccess(BaseEvent event) {
        if (view != null) {
            view.postEvent(event);
        }
    }

    /**
     * Forwards a failure to the view's notifyEvent and does nothing when the view is null.
     */
    private void notifyFailure(BaseEvent event) {
        if (view != null) {
            view.notifyEvent(event);
        }
    }

    /**
     * Success handler for the requests made with this presenter as callback. A tab list is cached
     * first and then turned into categories, so the view already sees the new categories when it
     * gets the event. A BusiEvent shows the focus toast when focusStatus is 1 and the cancel toast
     * otherwise, and gets currentStatus stamped before forwarding.
     */
    @Override
    public void postEvent(BaseEvent event) {
        if (event instanceof TabListEvent) {
            TabListEvent response = (TabListEvent) event;
            cacheTabs(response.newsTabList);
            buildCategories(response.newsTabList);
        } else if (event instanceof BusiEvent) {
            BusiEvent event1 = (BusiEvent) event;
            if (focusStatus == 1) {
                ToastUtil.show(ISATApplication.getInstance(), R.string.focus_success);
            } else {
                ToastUtil.show(ISATApplication.getInstance(), R.string.cancel_focus_success);
            }
            event1.currentStatus = focusStatus;
        }
        notifySuccess(event);
    }

    /**
     * Failure handler. For the default tab list (tabListId 0) it falls back to tabs loaded from
     * NewsDao. A non-empty stored list rebuilds the categories, and the failed event then reaches
     * the view as a success. An empty list or a DbException reports failure. Other roles and other
     * events go straight to failure.
     */
    @Override
    public void notifyEvent(BaseEvent event) {
        if (event instanceof TabListEvent) {
            if (tabListId != 0) {
                notifyFailure(event);
                return;
            }
            try {
                List<TabInfo> tabInfoList = tabDao.loadTabs();
                if (tabInfoList != null && tabInfoList.size() > 0) {
                    buildCategories(tabInfoList);
                    notifySuccess(event);
                } else {
                    notifyFailure(event);
                }
            } catch (DbException e) {
                e.printStackTrace();
                notifyFailure(event);
            }
        } else
            notifyFailure(event);
    }

    /**
     * Returns a new list of only the categories whose cateType is exactly "focus". The list is
     * empty when there are none.
     */
    public List<Category> getFocusCategories() {
        List<Category> categories = new ArrayList<>();
        if (this.categories != null && this.categories.size() > 0) {
            for (Category category : this.categories) {
                if (!TextUtils.isEmpty(category.getCateType()) && category.getCateType().equals("focus")) {
                    categories.add(category);
                }
            }
        }
        return categories;
    }

    /**
     * Writes the current categories back through replaceTabs, skipping any with id -1. sort counts
     * down from categories.size() by position, so earlier tabs get larger values. With 4
     * categories the values are 4, 3, 2, 1, and skipped entries still take up a position. A
     * DbException is printed and dropped, and an empty list writes nothing.
     */
    public void saveTabs() {
        if (this.categories != null && this.categories.size() > 0) {
            List<TabInfo> tabInfos = new ArrayList<>();
            for (int i = 0; i < this.categories.size(); i++) {
                Category category = this.categories.get(i);
                if (category.id != -1) {
                    TabInfo tabInfo = new TabInfo();
                    tabInfo.tabId = category.id;
                    tabInfo.tabName = category.getCateName();
                    tabInfo.isSort = category.isSort;
                    int sort = categories.size() - i;
                    if (sort < 0)
                        sort = 0;
                    tabInfo.sort = sort;
                    tabInfo.focus = category.getCateType().equals("focus");
                    tabInfos.add(tabInfo);
                }
            }
            try {
                tabDao.replaceTabs(tabInfos);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    private void cacheTabs(List<TabInfo> tabInfoList) {
        // Only the default list is stored, and that is the list notifyEvent falls back to.
        if (tabListId != 0) {
            return;
        }
        try {
            tabDao.saveTabs(tabInfoList);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces categories with one entry per tab, in TabInfo's sort order, plus one blank
     * category. Tab id 3 opens HealthNumberListFragment and every other tab opens
     * NewsListFragment. The blank entry goes at the index of the first unfocused tab, or at the
     * end when all tabs are focused. For example, tabs A(focus), B(focus), C give A, B, blank, C.
     * A null or empty list leaves categories empty, with no blank entry.
     */
    private void buildCategories(List<TabInfo> tabInfoList) {
        categories.clear();
        if (tabInfoList != null && tabInfoList.size() > 0) {
            // Sorts the caller's list in place.
            Collections.sort(tabInfoList);
            int indexHint = -1;
            boolean hint = false;
            for (int i = 0; i < tabInfoList.size(); i++) {
                TabInfo info = tabInfoList.get(i);
                if (!info.focus && !hint) {
                    hint = true;
                    indexHint = i;
                }
                Category category = Category.createCategory(info.isSort, info.tabName, info.focus ? "focus" : "", info.tabId, null, NewsListFragment.class.getName());
                if (info.tabId == 3) {
                    category = Category.createCategory(info.isSort, info.tabName, info.focus ? "focus" : "", info.tabId, null, HealthNumberListFragment.class.getName());
                }
                categories.add(category);

            }
            // The blank category goes in front of the first tab that is not focused
            Category lastCategory = Category.createCategory("", "", NewsListFragment.class.getName());
            if (indexHint >= 0) {
                categories.add(indexHint, lastCategory);
            } else {
                categories.add(lastCategory);
            }
        }
    }


    /**
     * Looks up by encrypted org id, using the same endpoint and reply event as
     * requestPublisherInfo.
     */
    public void requestOrgInfo(String orgIdEncrypt) {
        AuthorOrgInfoRequest request = new AuthorOrgInfoRequest();
        request.orgIdEncrypt = orgIdEncrypt;
        Subscription subscription = getApi().request("newsAuthorOrgGet.mo", request, AuthorOrgEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * Builds four fixed categories in the order all, image-text, videos, images. Each one opens
     * NewsListFragment for the given authorOrgId and carries its own code string, and the "all"
     * entry uses "0".
     */
    public List<Category> getDefaultCategories(String authorOrgId) {
        Category textCate = Category.createCategory(0, ISATApplication.getInstance().getString(R.string.all),"0", 0, authorOrgId, NewsListFragment.class.getName());
        Category videoCate = Category.createCategory(0,  ISATApplication.getInstance().getString(R.string.image_text),"1012101,1012102,1012103,1012104", 0, authorOrgId, NewsListFragment.class.getName());
        Category imageCate = Category.createCategory(0,  ISATApplication.getInstance().getString(R.string.videos),String.valueOf(1012106), 0, authorOrgId, NewsListFragment.class.getName());
        Category imgTextCate = Category.createCategory(0,  ISATApplication.getInstance().getString(R.string.images),String.valueOf(1012105), 0, authorOrgId, NewsListFragment.class.getName());
        List<Category> defaultCategories = new ArrayList<>();
        defaultCategories.add(textCate);
        defaultCategories.add(videoCate);
        defaultCategories.add(imageCate);
        defaultCategories.add(imgTextCate);

        return defaultCategories;
    }

    /**
     * Sets authorId for an AuthorInfo and orgId for an OrgInfo. Any other Publisher sends the
     * request with neither id set.
     */
    public void requestPublisherInfo(Publisher publisher) {
        AuthorOrgInfoRequest request = new AuthorOrgInfoRequest();
        if (publisher instanceof AuthorInfo)
            request.authorId = publisher.getPublishId();
        else if (publisher instanceof OrgInfo)
            request.orgId = publisher.getPublishId();
        Subscription subscription = getApi().request("newsAuthorOrgGet.mo", request, AuthorOrgEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * Sends busiLog.mo on the io scheduler and delivers the result on the Android main thread
     * through RxActions callbacks tagged with opType. Only opType 1014102 updates focusStatus,
     * which postEvent reads later when the BusiEvent arrives. opTable is 2 for busiType 1000100108
     * and 1 otherwise.
     */
    public void logBusiness(long opType, long busiType, long busiId, long status) {
        BusiLogRequest request = new BusiLogRequest();
        if (opType == 1014102) {
            focusStatus = status;
        }
        request.busiId = busiId;
        request.busiType = busiType;
        request.opTable = busiType == 1000100108 ? 2 : 1;
        request.status = status;
        request.opType = opType;
        Subscription subscription = getApi().createObservable("busiLog.mo", request, BusiEvent.class, false)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RxActions.createEventActionWithTab(request.opType, this), RxActions.createErrorActionWithTab(new BusiEvent(), request.opType, this));
        subscriptions.add(subscription);
    }
}
