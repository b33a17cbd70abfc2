/*
 * Event carrying a single long servId, which is zero until a caller assigns it.
 */
package com.valdeza.counselor.event;

public class orderStepOp1Event extends BaseEvent {
    public long servId;
}
