/*
 * Carries a list of PlanItemInfo and one separate PlanItemInfo; the int constructor forwards its
 * argument to BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.document.PlanItemInfo;

import java.util.List;

public class PlanItemListEvent extends BaseEvent {
    public PlanItemListEvent(){}

    public PlanItemListEvent(int total) {
        super(total);
    }

    public List<PlanItemInfo> dataList;

    public PlanItemInfo planItemInfo;
}
