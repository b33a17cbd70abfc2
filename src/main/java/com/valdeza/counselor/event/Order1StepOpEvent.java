package com.valdeza.counselor.event;

public class Order1StepOpEvent extends BaseEvent {
    public String reqId;

}
