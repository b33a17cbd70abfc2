/*
 * Event carrying a list of UserSignItemInfo entries. The int constructor hands its value to
 * BaseEvent's constructor, while the empty one implicitly calls BaseEvent's no-argument
 * constructor.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.sign.UserSignItemInfo;

import java.util.List;

/**
 * 数据事件
 */
public class SignItemDateEvent extends BaseEvent {
    public List<UserSignItemInfo> dataList;

    public SignItemDateEvent() {
    }

    public SignItemDateEvent(int type) {
        super(type);
    }
}
