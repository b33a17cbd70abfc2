/*
 * Carries a long groupId; its only constructor requires a result code for BaseEvent.
 */
package com.valdeza.counselor.event;

public class Group1Event extends BaseEvent {
    public long groupId;

    public Group1Event(int resultCode) {
        super(resultCode);
    }
}
