/*
 * Event carrying a list of WaitWorkInfo entries in orderItmes. Its fields and constructors match
 * WorkEvent one for one.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.user.WaitWorkInfo;

import java.util.List;

public class Work1Event extends BaseEvent {
    public List<WaitWorkInfo> orderItmes;


    public Work1Event() {
    }

    public Work1Event(int type) {
        super(type);
    }
}
