/*
 * Event with no fields of its own and only a no-arg constructor, so eventType stays 0 unless
 * assigned.
 */
package com.valdeza.counselor.event;

public class DocInfoAuthEvent extends BaseEvent {

    public DocInfoAuthEvent() {
    }
}
