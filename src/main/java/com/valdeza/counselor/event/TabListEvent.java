/*
 * Event carrying a list of TabInfo entries in newsTabList. It has an empty constructor and one
 * that forwards an int to BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.news.TabInfo;

import java.util.List;

/**
 * 菜单列表事件
 */
public class TabListEvent extends  BaseEvent {
    public List<TabInfo> newsTabList;

    public TabListEvent() {
    }

    public TabListEvent(int type) {
        super(type);
    }
}
