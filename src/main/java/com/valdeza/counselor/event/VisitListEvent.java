/*
 * Event carrying a list of BaseVisit entries and an end flag that starts as false.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.followup.BaseVisit;

import java.util.List;

/**
 * 随访列表事件
 */

public class VisitListEvent extends BaseEvent {
    public List<BaseVisit> dataList;
    public boolean end;
}
