/*
 * Result event holding a list of appointment orders and an end flag for that list; both
 * constructors mirror BaseEvent's.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.appointment.AppointOrderItem;

import java.util.List;

public class AppointListEvent extends BaseEvent {
    public boolean end;

    public List<AppointOrderItem> docOderList;

    public AppointListEvent() {
    }

    public AppointListEvent(int eventType) {
        super(eventType);
    }
}
