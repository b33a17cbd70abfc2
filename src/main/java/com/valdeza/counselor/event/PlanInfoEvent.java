/*
 * Carries a PlanInfo, a single PlanItemInfo and a list of them, any of which may be left null; the
 * int constructor forwards its argument to BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.document.PlanInfo;
import com.valdeza.counselor.model.entity.document.PlanItemInfo;

import java.util.List;

public class PlanInfoEvent extends BaseEvent {
    public PlanInfoEvent(){}

    public PlanInfoEvent(int total) {
        super(total);
    }

    public PlanItemInfo planItemInfo;

    public List<PlanItemInfo> dataList;

    public PlanInfo planObj;
}
