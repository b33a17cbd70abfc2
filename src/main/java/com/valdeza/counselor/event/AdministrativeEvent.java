/*
 * Event carrying directory items: a flat list plus a list of groups, where each group is itself a
 * list of items.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.user.ImDocBookItem;

import java.util.List;

/**
 * 行政信息
 */

public class AdministrativeEvent extends BaseEvent {

    public List<ImDocBookItem> otherList;
    public List<List<ImDocBookItem>> groupList;

    public AdministrativeEvent() {
    }

    public AdministrativeEvent(int eventType) {
        super(eventType);
    }

}
