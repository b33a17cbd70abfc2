/*
 * Requests the groups of one department from the deptGet endpoint. The reply comes back as an
 * OrgGroupEvent through the base presenter's event handling, and the subscription joins the shared
 * list.
 */
package com.valdeza.counselor.ui.presenter;

import com.valdeza.counselor.event.OrgGroupEvent;
import com.valdeza.counselor.model.param.OrgGroupRequest;

import rx.Subscription;

/**
 * 功能:服务团队presenter<br>
 */
public class ServiceTeamPresenter extends BasePresenter {

    /**
     * 获取科室分组信息<br>
     * @param deptId 科室ID<br>
     */
    public void loadDeptGroups(long deptId) {
        OrgGroupRequest req = new OrgGroupRequest();
        req.deptId = deptId;
        Subscription sub = getApi().request("deptGet.mo", req, OrgGroupEvent.class, this);
        subscriptions.add(sub);
    }
}
