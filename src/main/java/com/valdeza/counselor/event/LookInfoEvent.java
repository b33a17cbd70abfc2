/*
 * Carries one LookInfo object and can only be built with a result code.
 */
package com.valdeza.counselor.event;

import com.valdeza.counselor.model.entity.order.LookInfo;

public class LookInfoEvent extends BaseEvent {
    public LookInfoEvent(int resultCode) {
        super(resultCode);
    }

    public LookInfo data;
}
