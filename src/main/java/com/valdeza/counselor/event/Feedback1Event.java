/*
 * Carries a single String payload in the data field.
 */
package com.valdeza.counselor.event;

public class Feedback1Event extends BaseEvent {
    public String data;
}
