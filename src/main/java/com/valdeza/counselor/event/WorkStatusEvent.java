/*
 * Event carrying a list of WorkStatusInfo entries in data. Its fields and constructors match
 * WorkStatus1Event one for one.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.sign.WorkStatusInfo;

import java.util.List;

/**
 * 统计事件
 *
 */
public class WorkStatusEvent extends BaseEvent {
    public List<WorkStatusInfo> data;

    public WorkStatusEvent() {
    }

    public WorkStatusEvent(int type) {
        super(type);
    }
}
