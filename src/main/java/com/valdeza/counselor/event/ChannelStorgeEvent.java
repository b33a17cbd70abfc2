/*
 * Standalone event, not a BaseEvent, whose constructor stores the given category list reference as
 * is.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.Category;

import java.util.ArrayList;

/**
 * 收藏频道数据变化通知首页
 */

public class ChannelStorgeEvent {
    public ArrayList<Category> categories;

    public ChannelStorgeEvent(ArrayList<Category> categories) {
        this.categories = categories;
    }
}
