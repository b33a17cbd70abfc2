/*
 * Sends service-related backend requests and reshapes one kind of reply before it is passed on.
 * Each public load or submit method fills a request object, calls getApi().request with an
 * endpoint name, the event class to answer with and this presenter, then keeps the returned
 * Subscription in the inherited subscriptions collection. postEvent takes every incoming event,
 * merges DynamicListEvent pages into the dynamics field, and then hands every event to the base
 * class. The refresh flag, pageNum and dynamics are shared state read and updated only while a
 * DynamicListEvent is handled.
 */
package com.valdeza.counselor.ui.presenter;

import com.valdeza.counselor.event.AuthorOrgEvent;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.DoctorDetailEvent;
import com.valdeza.counselor.event.DrawDocListEvent;
import com.valdeza.counselor.event.DynamicListEvent;
import com.valdeza.counselor.event.IMApplyAddEvent;
import com.valdeza.counselor.event.OrderEvaluatedEvent;
import com.valdeza.counselor.event.OrgDataEvent;
import com.valdeza.counselor.event.PreRegistAddEvent;
import com.valdeza.counselor.event.ServiceListEvent;
import com.valdeza.counselor.event.SpecialServiceListEvent;
import com.valdeza.counselor.model.entity.doctor.DynamicData;
import com.valdeza.counselor.model.param.AuthorOrgInfoRequest;
import com.valdeza.counselor.model.param.DoctorDetailRequest;
import com.valdeza.counselor.model.param.DrawListRequest;
import com.valdeza.counselor.model.param.IMApplyRequest;
import com.valdeza.counselor.model.param.NoticeRequest;
import com.valdeza.counselor.model.param.OrderEvaluatedRequest;
import com.valdeza.counselor.model.param.PreRegistAddRequest;
import com.valdeza.counselor.model.param.ServiceListRequest;
import com.valdeza.counselor.model.param.SpecialServiceListRequest;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 服务相关
 */
public class ServicePresenter extends BasePresenter {

    /**
     * Read when a DynamicListEvent is handled: true makes that page replace the accumulated list
     * instead of extending it.
     */
    boolean refresh; //刷新数据
    /**
     * Goes up by one for each DynamicListEvent and is first reset to 1 on refresh, so it holds 2
     * after a refreshed first page.
     */
    private int pageNum = 1;
    /**
     * Accumulates every page since the last refresh; this same list instance becomes
     * event.dataList, so receivers see all pages, not just the newest.
     */
    private List<DynamicData> dynamics = new ArrayList<>(); //动态列表

    /**
     * 获取服务列表数据
     */
    public void loadServiceList(long cdocId, long orgId, long packId) {
        ServiceListRequest getOrderListReq = new ServiceListRequest(cdocId, orgId, packId);
        Subscription sub = getApi().request("serviceList.mo", getOrderListReq, ServiceListEvent.class, this);
        // Every request method ends this way, storing the subscription in the collection inherited
        // from BasePresenter.
        subscriptions.add(sub);
    }

    /**
     * 获取抽成基数
     */
    public void loadDrawList(long cdocId) {
        DrawListRequest req = new DrawListRequest(cdocId);
        Subscription sub = getApi().request("drawList.mo", req, DrawDocListEvent.class, this);
        subscriptions.add(sub);
    }

    /**
     * 获取医院数据统计
     *
     * @param orgId
     */
    public void loadOrgDataCount(long orgId) {
        AuthorOrgInfoRequest req = new AuthorOrgInfoRequest();
        req.orgId = orgId;
        Subscription sub = getApi().request("orgDataCount.mo", req, OrgDataEvent.class, this);
        subscriptions.add(sub);
    }

    /**
     * 获取机构基本信息
     *
     * @param orgId
     */
    public void loadAuthorOrg(long orgId) {
        AuthorOrgInfoRequest req = new AuthorOrgInfoRequest();
        req.orgId = orgId;
        Subscription sub = getApi().request("newsAuthorOrgGet.mo", req, AuthorOrgEvent.class, this);
        subscriptions.add(sub);
    }

    /**
     * 医院工作人员预就诊提交
     *
     * @param userId
     */
    public void addPreRegist(long userId) {
        PreRegistAddRequest req = new PreRegistAddRequest();
        req.drId = userId;
        Subscription sub = getApi().request("perRegistAdd.mo", req, PreRegistAddEvent.class, this);
        subscriptions.add(sub);
    }

    /**
     * 医院特色服务信息
     *
     * @param docId
     */
    public void loadSpecialServices(long docId) {
        SpecialServiceListRequest req = new SpecialServiceListRequest();
        req.acceptId = docId;
        // Only two entries are asked for; no page number is set on this request.
        req.pageSize = 2;
        Subscription sub = getApi().request("servInfoList.mo", req, SpecialServiceListEvent.class, this);
        subscriptions.add(sub);
    }

    /**
     * 前两条评价
     *
     * @param docId
     */
    public void loadEvaluations(long docId) {
        OrderEvaluatedRequest req = new OrderEvaluatedRequest();
        // Page 1 with size 2 gives the first two evaluations for the doctor set as userTo.
        req.pageNum = 1;
        req.pageSize = 2;
        req.userTo = docId;
        Subscription sub = getApi().request("evaList.mo", req, OrderEvaluatedEvent.class, this);
        subscriptions.add(sub);
    }

    /**
     * 发送公告
     *
     * @param content
     */
    public void sendNotice(String content) {
        NoticeRequest req = new NoticeRequest();
        req.notice = content;
        // Plain BaseEvent is the reply type because no reply data beyond the base event is read
        // here.
        Subscription sub = getApi().request("doctorNotice.mo", req, BaseEvent.class, this);
        subscriptions.add(sub);
    }

    /**
     * 医生的详情资料
     *
     * @param ids
     */
    public void loadDoctorDetails(long[] ids) {
        DoctorDetailRequest req = new DoctorDetailRequest();
        req.userIds = ids;
        Subscription sub = getApi().request("expertDetailGet.mo", req, DoctorDetailEvent.class, this);
        subscriptions.add(sub);
    }

    //发起好友申请
    public void applyFriend(String userAccount) {
        IMApplyRequest req = new IMApplyRequest();
        req.account = userAccount;
        // A fixed request note is sent with every friend application; callers cannot change it.
        req.desp = "请求加您为好友";
        Subscription sub = getApi().request("imApplyAdd.mo", req, IMApplyAddEvent.class, this);
        subscriptions.add(sub);
    }

    @Override
    public void postEvent(BaseEvent event) {
        // Only DynamicListEvent is rewritten; every event, including this one, still reaches
        // super.postEvent afterwards, so listeners get the merged list.
        if (event instanceof DynamicListEvent) {
            handleDynamicList((DynamicListEvent) event);
        }
        super.postEvent(event);
    }

    private void handleDynamicList(DynamicListEvent event) {
        List<DynamicData> temps = event.dataList;
        // Reset happens before the increment, so a refreshed page always leaves pageNum at 2.
        if (refresh) {
            dynamics.clear();
            pageNum = 1;
        }
        pageNum++;
        if (temps != null && temps.size() > 0) {
            dynamics.addAll(temps);
            // A page of exactly 10 items means more may follow: 10 items set end to false, 7 items
            // set it to true, and a null or empty page sets it to true below.
            event.end = temps.size() == 10 ? false : true;
        } else {
            event.end = true;
        }
        // The event's page is swapped for the whole accumulated list.
        event.dataList = dynamics;
    }

}
