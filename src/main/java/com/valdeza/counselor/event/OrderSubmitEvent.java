/*
 * Carries the service id, name, description and a PayRequest, with the price and deadline held as
 * strings.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.param.PayRequest;

public class OrderSubmitEvent extends BaseEvent {

    public long servId;

    public String servName;

    public String price;

    public String payDeadline;

    public String desc;

    public PayRequest payRequest;
}
