/*
 * Event carrying a list of VisitLogInfo entries in its public dataList.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.followup.VisitLogInfo;

import java.util.List;

/**
 * 随访记录列表事件
 */

public class VisitLogListEvent extends BaseEvent {
    public List<VisitLogInfo> dataList;
}
