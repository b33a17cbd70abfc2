/*
 * Carries a list of PreRegistBase; the int constructor only forwards its argument to BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.PreRegistBase;

import java.util.List;

public class PreRegistListEvent extends BaseEvent {
    public PreRegistListEvent(){}

    public PreRegistListEvent(int total) {
        super(total);
    }

    public List<PreRegistBase> dataList;
}
