/*
 * Carries a list of MotionInfo records; the int constructor only forwards its argument to
 * BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.document.MotionInfo;

import java.util.List;

public class MoodListEvent extends BaseEvent {
    public MoodListEvent() {
    }

    public MoodListEvent(int total) {
        super(total);
    }

    public List<MotionInfo> dataList;

}
