/*
 * Event carrying a list of WorkStatusInfo entries in data. Its fields and constructors match
 * WorkStatusEvent one for one.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.sign.WorkStatusInfo;

import java.util.List;

/**
 * 统计事件
 *
 */
public class WorkStatus1Event extends BaseEvent {
    public List<WorkStatusInfo> data;

    public WorkStatus1Event() {
    }

    public WorkStatus1Event(int type) {
        super(type);
    }
}
