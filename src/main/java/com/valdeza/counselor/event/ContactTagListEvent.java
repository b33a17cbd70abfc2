/*
 * Event delivering a list of TagInfo tags; the int constructor only forwards eventType to
 * BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.contact.TagInfo;

import java.util.List;

/**
 * 获取标签
 */

public class ContactTagListEvent extends BaseEvent {
    public List<TagInfo> dataList;

    public ContactTagListEvent() {
    }

    public ContactTagListEvent(int eventType) {
        super(eventType);
    }
}
