/*
 * Shared base for the events: type, result code and message, error, originating presenter, tab id,
 * total and related request id.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.ui.presenter.BasePresenter;

public class BaseEvent {
    public long tabId;
    public int total;
    public int eventType;
    public int rtnCode;
    public String rtnMsg;
    public BasePresenter presenter;
    public Throwable throwable;
    public String tid;  //关联请求id

    public BaseEvent() {
    }

    public BaseEvent(int eventType) {
        this.eventType = eventType;
    }
}
