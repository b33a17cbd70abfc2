/*
 * Loads organisation lists (nearby, favourite, signed and search results) and shares an
 * organisation with an IM friend. Signed and search results arrive as OrgListEvent and are merged
 * in postEvent into one kept list, with paging state shared between the two. Favourites are
 * rewrapped as a finished OrgListEvent, so receivers handle both kinds through one event type.
 * Nearby results pass through unchanged.
 */
package com.valdeza.counselor.ui.presenter;

import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.FavListsEvent;
import com.valdeza.counselor.event.ImShareEvent;
import com.valdeza.counselor.event.NearByOrgEvent;
import com.valdeza.counselor.event.OrgListEvent;
import com.valdeza.counselor.model.entity.news.OrgInfo;
import com.valdeza.counselor.model.param.FavListRequest;
import com.valdeza.counselor.model.param.ImShareRequest;
import com.valdeza.counselor.model.param.NearByRequest;
import com.valdeza.counselor.model.param.OrgListRequest;
import com.valdeza.counselor.model.param.PageRequest;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 机构列表
 * 
 */
public class OrgListPresenter extends BasePresenter {

	private int pageNum = 1;
    List<OrgInfo> orgs = new ArrayList<>();

    boolean refresh;

    /**
     * 获取附近的机构<br>
     * @param latitude 纬度
     * @param longitude 经度
     */
	public void loadNearbyOrgs(double latitude, double longitude) {
		PageRequest req = new NearByRequest(latitude, longitude);
		// Asking for Integer.MAX_VALUE items requests every nearby organisation in a single page,
		// so this list is not paged.
		req.pageSize = Integer.MAX_VALUE;
		Subscription sub = getApi().request("nearbyOrgList.mo", req, NearByOrgEvent.class, this);
		subscriptions.add(sub);
	}

	/**
	 * 获取收藏的机构<br>
	 */
	public void loadFavOrgs() {
		FavListRequest req = new FavListRequest(1014102L, 1000100103L);
		Subscription sub = getApi().request("myFavList.mo", req, FavListsEvent.class, this);
		subscriptions.add(sub);
	}

	/**
	 * 获取签约机构<br>
	 */
	public void loadSignOrgs(boolean refresh, double latitude, double longtitude) {
		this.refresh = refresh;
		// pageNum carries the next page to load; a refresh starts again from the first page.
		PageRequest req = new NearByRequest(latitude, longtitude);
		// A refresh asks for page 1, but the pageNum field is reset only in appendOrgs when the
		// reply arrives.
		req.pageNum = pageNum;
		if (refresh) {
			req.pageNum = 1;
		}
		Subscription sub = getApi().request("signOrgList.mo", req, OrgListEvent.class, this);
		subscriptions.add(sub);
	}

	/**
	 * 搜索机构或管理中心<br>
	 */
	public void searchOrgs(boolean refresh, long orgType, long regCode, String key) {
		this.refresh = refresh;
		OrgListRequest req = new OrgListRequest();
		req.pageNum = pageNum;
		req.regCode = regCode;
		req.orgType = orgType;
		req.key = key;
		if (refresh) {
			req.pageNum = 1;
		}
		Subscription sub = getApi().request("orgSearch.mo", req, OrgListEvent.class, this);
		subscriptions.add(sub);
	}

	@Override
	public void postEvent(BaseEvent event) {
		if (event instanceof OrgListEvent) {
			OrgListEvent e = (OrgListEvent)event;
			List<OrgInfo> originalList1 = e.orgList;
			// When orgList is null, dataList is used instead, so either field can carry the page.
			if (originalList1 == null) {
				originalList1 = e.dataList;
			}
			e.end = appendOrgs(originalList1);
			e.orgList = orgs;
		} else if (event instanceof FavListsEvent) {
			FavListsEvent e = (FavListsEvent)event;
			// The new event has code 1000, end set to true and this presenter attached. It
			// replaces the original, so listeners receive an OrgListEvent instead of a
			// FavListsEvent. Favourites are never added to orgs.
			OrgListEvent orgEvent = new OrgListEvent(1000);
			orgEvent.end = true;
			orgEvent.presenter = this;
			orgEvent.orgList = e.orgList;
			event = orgEvent;
		}
		super.postEvent(event);
	}

    private boolean appendOrgs(List<OrgInfo> originalList1) {
		if (refresh) {
			orgs.clear();
			// A refresh clears the list and resets the page. The increment below then leaves
			// pageNum at 2.
			pageNum = 1;
		}
		pageNum++;
		boolean end = true;
		if (originalList1 != null && originalList1.size() > 0)
		{
			orgs.addAll(originalList1);
			// 10 is treated as a full page: 10 items means more may follow, and fewer or none ends
			// the list.
			end = originalList1.size() == 10 ? false : true;
		}
		return end;
	}

    /**
     * 分享给IM 好友
     */
    public void shareIm(long id, String accountTo) {
        ImShareRequest req = new ImShareRequest();
        req.id = id;
        req.accountTo = accountTo;
        req.shareType = 102L;
        Subscription sub = getApi().request("imShare.mo", req, ImShareEvent.class, this);
        subscriptions.add(sub);
    }
}
