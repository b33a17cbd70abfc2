/*
 * Carries a list of PlanInfo, one separate PlanInfo and an end flag; the int constructor forwards
 * its argument to BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.document.PlanInfo;

import java.util.List;

public class PlanListEvent extends BaseEvent {
    public PlanListEvent(){}

    public PlanListEvent(int total) {
        super(total);
    }

    public List<PlanInfo> dataList;

    public PlanInfo planInfo;

    public boolean end;
}
