/*
 * Event carrying one long cptId beside BaseEvent's fields.
 */
package com.valdeza.counselor.event;

public class ComplaintEvent extends BaseEvent {
    public long cptId;
}
