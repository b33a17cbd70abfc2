/*
 * Event carrying a list of Weight entries. It has an empty constructor and one that forwards an
 * int to BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.document.Weight;

import java.util.List;

/**
 * 体重事件
 *
 */
public class WeightListEvent extends BaseEvent {
    public List<Weight> dataList;

    public WeightListEvent() {
    }

    public WeightListEvent(int type) {
        super(type);
    }
}
