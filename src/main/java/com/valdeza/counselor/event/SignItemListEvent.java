/*
 * Event carrying a list of DateSignItem entries. The int constructor hands its value to
 * BaseEvent's constructor, while the empty one implicitly calls BaseEvent's no-argument
 * constructor.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.sign.DateSignItem;

import java.util.List;

/**
 * 签约服务项
 */
public class SignItemListEvent extends BaseEvent  {
    public List<DateSignItem> dataList;

    public SignItemListEvent() {
    }

    public SignItemListEvent(int type) {
        super(type);
    }
}
