/*
 * Event with a list of Divide entries, a totalMoney string, a totalUser count and an end flag.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.order.Divide;

import java.util.List;

public class DivideEvent extends BaseEvent {
    public String totalMoney;
    public List<Divide> dataList;
    public int totalUser;
    public boolean end;
}
