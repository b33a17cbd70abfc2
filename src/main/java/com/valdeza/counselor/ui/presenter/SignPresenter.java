/*
 * Loads sign records page by page and keeps the rows gathered so far in signList; it also loads
 * person and team lists and sends audits. Each list load records the refresh flag and the page to
 * send. When the reply arrives, applySignListResult resets or appends rows, advances pageNum, sets
 * end when the row count equals the total, and replaces the event's list with the accumulated one.
 * auditSign keeps its request in opRequest so postEvent can attach it to the SignOpEvent;
 * markSigned and applySignOpResult change rows in place.
 */
package com.valdeza.counselor.ui.presenter;

import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.PersonListEvent;
import com.valdeza.counselor.event.SignListEvent;
import com.valdeza.counselor.event.SignOpEvent;
import com.valdeza.counselor.event.TeamListEvent;
import com.valdeza.counselor.model.entity.sign.SignInfo;
import com.valdeza.counselor.model.entity.sign.SignMessageInfo;
import com.valdeza.counselor.model.param.OrgRequest;
import com.valdeza.counselor.model.param.SignListRequest;
import com.valdeza.counselor.model.param.SignOpRequest;
import com.valdeza.counselor.model.param.TeamListRequest;
import com.valdeza.counselor.util.SignHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class SignPresenter extends BasePresenter {
	/**
	 * The next page to request; it starts at 1 and is advanced each time a list reply arrives.
	 */
	private int pageNum = 1;
	private ArrayList<SignInfo> signList = new ArrayList<>();

	public void loadPersonList(long orgId) {
		OrgRequest request = new OrgRequest(orgId);
		Subscription s = getApi().request("personList.mo", request, PersonListEvent.class, this);
		this.subscriptions.add(s);
	}

	public void loadTeamList(long orgId) {
		TeamListRequest request = new TeamListRequest();
		request.pageSize = Integer.MAX_VALUE;
		request.orgId = orgId;
		Subscription s = getApi().request("teamList.mo", request, TeamListEvent.class, this);
		this.subscriptions.add(s);
	}

	/**
	 * Sets status 2 on the first row with this signId; if no row matches, nothing changes.
	 */
	public void markSigned(long signId) {
		for (SignInfo info: signList) {
			if(info.signId == signId) {
				info.status = 2;
				break;
			}
		}
	}

	public void loadSignList(boolean refresh, int status, String name, long orgId, int searchType) {
		loadSignList(refresh, status, name, orgId, searchType, null);
	}

	public void loadSignList(boolean refresh, int status, String name, long orgId, int searchType, String idCard){
		this.refresh = refresh;
		SignListRequest request = new SignListRequest(orgId);
		request.key = name;
		request.clientIdCard = idCard;
		request.type = searchType;
		// A refresh always asks for page 1; pageNum itself is only reset when the reply arrives.
		if(refresh) {
			request.pageNum = 1;
		} else {
			request.pageNum = pageNum;
		}
		request.status = status;
		Subscription s = getApi().request("newSignList.mo", request, SignListEvent.class, this);
		this.subscriptions.add(s);
	}

	public void loadSignListByMessage(boolean refresh, int status, String name, long orgId, int searchType, String idCard, SignMessageInfo messageInfo) {
		this.refresh = refresh;
		SignListRequest request = new SignListRequest(orgId);
		request.key = name;
		request.clientIdCard = idCard;
		request.type = searchType;
		if(refresh) {
			request.pageNum = 1;
		} else {
			request.pageNum = pageNum;
		}
		request.status = status;
		// A 0 anywhere in the list clears the whole list, e.g. [5,0,7] becomes []. This changes
		// messageInfo's own list, which is then sent in the request.
		if (messageInfo.getPtIdList().size()>0){
			for (int i=0;i<messageInfo.getPtIdList().size();i++){
				long id =0;
				if (messageInfo.getPtIdList().get(i)==id){
					messageInfo.getPtIdList().clear();
				}
			}
		}
		// Same rule for team ids: a 0 entry empties the whole list.
		if (messageInfo.getTeamIdList().size()>0){
			for (int i=0;i<messageInfo.getTeamIdList().size();i++){
				long id =0;
				if (messageInfo.getTeamIdList().get(i)==id){
					messageInfo.getTeamIdList().clear();
				}
			}
		}
		request.ptIdList = messageInfo.getPtIdList();
		request.teamIdList = messageInfo.getTeamIdList();
		request.timeStart = messageInfo.getTimeStart();
		request.timeEnd = messageInfo.getTimeEnd();

		Subscription s = getApi().request("newSignList.mo", request, SignListEvent.class, this);
		this.subscriptions.add(s);
	}

	/**
	 * Read when a list reply arrives, so it reflects the most recent load call.
	 */
	boolean refresh;
	public void auditSign(long signId, long opType, long status, String desp) {
		opRequest = new SignOpRequest();
		List<Long> longs = new ArrayList<>();
		longs.add(signId);
		opRequest.signIds = longs;
		opRequest.opType = opType;
		opRequest.status = status;
		opRequest.desp = desp;
		Subscription s = getApi().request("signAudit.mo", opRequest, SignOpEvent.class, this);
		this.subscriptions.add(s);
	}
    /**
     * Holds the most recent audit request; each auditSign overwrites it, so a SignOpEvent is
     * paired with the latest request.
     */
    SignOpRequest opRequest;

	@Override
	public void postEvent(BaseEvent event) {
		if(event instanceof SignListEvent) {
			applySignListResult((SignListEvent) event);
		} else if(event instanceof SignOpEvent) {
			SignOpEvent opEvent = (SignOpEvent)event;
			opEvent.request = opRequest;
		}
		super.postEvent(event);
	}


	private void applySignListResult(SignListEvent event) {
		List<SignInfo> dataList = event.dataList;
		// A refresh reply clears the rows and resets pageNum, and the increment below makes it 2.
		// For example, a refresh reply with 20 rows out of 45 leaves 20 rows, pageNum 2 and end
		// false.
		if(refresh) {
			signList.clear();
			pageNum = 1;
		}
		pageNum++;
		if(dataList != null && dataList.size()>0) {
			signList.addAll(dataList);
		}
		// Only exact equality marks the end.
		event.end = signList.size() == event.total;
		// The event now carries the presenter's live list, so handlers see every row loaded so
		// far.
		event.dataList = signList;
	}

    /**
     * Every row whose signId appears in request.signIds is updated by SignHelper.updateSignStatus;
     * null signIds changes nothing.
     */
    public void applySignOpResult(SignOpRequest request) {
		for (SignInfo info: signList) {
			if(request.signIds != null) {
				for (long signId: request.signIds) {
					if(info.signId == signId) {
						SignHelper.updateSignStatus(info, request);
					}
				}
			}
		}
    }
}
