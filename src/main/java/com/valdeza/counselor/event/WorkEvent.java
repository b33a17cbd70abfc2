/*
 * Event carrying a list of WaitWorkInfo entries in orderItmes. Its fields and constructors match
 * Work1Event one for one.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.user.WaitWorkInfo;

import java.util.List;

public class WorkEvent extends BaseEvent {
    public List<WaitWorkInfo> orderItmes;


    public WorkEvent() {
    }

    public WorkEvent(int type) {
        super(type);
    }
}
