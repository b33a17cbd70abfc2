/*
 * Carries a list of PackInfo; the int constructor only forwards its argument to BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.sign.PackInfo;

import java.util.List;

public class PackListEvent extends BaseEvent {
    public PackListEvent(){}

    public PackListEvent(int total) {
        super(total);
    }

    public List<PackInfo> dataList;
}
