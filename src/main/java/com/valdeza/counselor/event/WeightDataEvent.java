/*
 * Event carrying two Weight objects, weightObj and lastWeightObj. The int constructor forwards its
 * argument to BaseEvent.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.document.Weight;

/**
 * 体重事件
 */
public class WeightDataEvent extends BaseEvent {

    public Weight weightObj;
    public Weight lastWeightObj;

    public WeightDataEvent() {
    }

    public WeightDataEvent(int type) {
        super(type);
    }

}
