/*
 * Pages through the doctor list and sends appointment requests. loadDoctors records whether the
 * call is a refresh and asks for page pageNum, or page 1 on a refresh. When the DoctorListEvent
 * comes back, postEvent merges its doctors into the kept list. It then replaces the event's list
 * with the whole list gathered so far, so receivers get every page loaded up to that point.
 */
package com.valdeza.counselor.ui.presenter;

import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.DoctorListEvent;
import com.valdeza.counselor.event.PreRegistAddEvent;
import com.valdeza.counselor.model.entity.doctor.DoctorDetail;
import com.valdeza.counselor.model.param.DoctorListRequest;
import com.valdeza.counselor.model.param.PreRegistAddRequest;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 功能:医生详情列表
 * 备注:数据请求及刷新<br>
 */
public class DoctorListPresenter extends BasePresenter {

    /**
     * Next page to request. It advances in appendDoctors when a reply arrives, not when the
     * request is sent.
     */
    private int pageNum = 1;
    /**
     * Flag from the latest loadDoctors call, read when its reply is merged.
     */
    boolean refresh;
    List<DoctorDetail> doctors = new ArrayList<>();

    /**
     * 预约或预约挂号<br>
     */
    public void preRegister(long drId) {
        PreRegistAddRequest req = new PreRegistAddRequest();
        req.drId = drId;
        Subscription sub = getApi().request("perRegistAdd.mo", req, PreRegistAddEvent.class, this);
        subscriptions.add(sub);
    }

    /**
     * 获取医生列表
     * @param deptId 科室ID
     * @param regCode 仅在orgId为0时使用
     */
    public void loadDoctors(boolean refresh, long deptId, long orgId, int queryType, int sortType, long serviceType, long regCode,
    		long diseaseId, String drName, long type) {
        this.refresh = refresh;
        DoctorListRequest req = new DoctorListRequest();
        req.type = type;
        req.deptId = deptId;
        req.orgId = orgId;
        req.sortType = sortType;
        req.pageNum = pageNum;
        req.serviceType = serviceType;
        req.diseaseId = diseaseId;
        req.drName = drName;
        // The region code is sent only when orgId is 0. With a real orgId the field keeps its
        // default.
        if (orgId == 0L) {
            req.regCode = regCode;
        }
        if (refresh) {
            req.pageNum = 1;
        }
        Subscription sub = getApi().request("doctorList.mo", req, DoctorListEvent.class, this);
        subscriptions.add(sub);
    }

    @Override
    public void postEvent(BaseEvent event) {
        if (event instanceof DoctorListEvent) {
            DoctorListEvent e = (DoctorListEvent)event;
            // end is computed from the page just received, before expertList is swapped for the
            // accumulated list.
            e.end = appendDoctors(e.expertList);
            e.expertList = doctors;
        }
        super.postEvent(event);
    }

    private boolean appendDoctors(List<DoctorDetail> list) {
        if (refresh) {
            doctors.clear();
            // A refresh clears the list and resets the page. The increment below then makes
            // pageNum 2, ready for the next page.
            pageNum = 1;
        }
        pageNum++;
        boolean end = true;
        if (list != null && list.size() > 0)
        {
            doctors.addAll(list);
            // 10 is treated as a full page. For example, 10 items gives end false, while 7 items
            // gives end true; an empty or null page also ends the list.
            end = list.size() == 10 ? false : true;
        }
        return end;
    }

}
