/*
 * Result event for the switch update, carrying only the resulting long status value.
 */
package com.valdeza.counselor.event;

/**
 * 助手医生开关 操作结果
 */

public class AideServiceUpdateEvent extends BaseEvent {
    public long status;

    public AideServiceUpdateEvent() {
    }

    public AideServiceUpdateEvent(int eventType) {
        super(eventType);
    }
}
