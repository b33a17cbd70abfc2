/*
 * Carries a list of PlanTypeInfo; the int constructor only forwards its argument to BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.document.PlanTypeInfo;

import java.util.List;

public class PlanTypeEvent extends BaseEvent {
    public PlanTypeEvent(){}

    public PlanTypeEvent(int total) {
        super(total);
    }

    public List<PlanTypeInfo> dataList;
}
