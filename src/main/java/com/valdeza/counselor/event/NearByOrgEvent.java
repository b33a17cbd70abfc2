/*
 * Carries a list of OrgInfo; the int constructor only forwards its argument to BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.news.OrgInfo;

import java.util.List;

public class NearByOrgEvent extends BaseEvent {
    public NearByOrgEvent(){}

    public NearByOrgEvent(int total) {
        super(total);
    }
    public List<OrgInfo> dataList;
}
