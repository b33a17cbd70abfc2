/*
 * Event carrying OrderConsultDetail entries and an end flag. Its only constructor requires an int,
 * which it forwards to BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.order.OrderConsultDetail;

import java.util.List;

public class StartServiceEvent extends BaseEvent {
    public List<OrderConsultDetail> data;
    public boolean end;

    public StartServiceEvent(int type) {
        super(type);
    }
}
